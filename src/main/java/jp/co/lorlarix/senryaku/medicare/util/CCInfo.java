/*
 * Copies the ID and four corner points of an SDK code detail and adds the key of its stored image
 * as a string. String.valueOf turns a null key into "null".
 */
package jp.co.lorlarix.senryaku.medicare.util;

import com.selnenix.ccsdk.CCDetail;

public class CCInfo extends CCDetail {

    /**
     * Caution Code画像格納DBキー（Activity間で引き渡し）
     */
    public String imageKey = "";

    public CCInfo(CCDetail ccDetail, Long key) {
        super.ccId = ccDetail.ccId;
        super.topLeft = ccDetail.topLeft;
        super.topRight = ccDetail.topRight;
        super.bottomLeft = ccDetail.bottomLeft;
        super.bottomRight = ccDetail.bottomRight;

        imageKey = String.valueOf(key);
    }
}
