/*
 * Holds scan analysis options: capture mode, line width, whether to return the raw camera image,
 * maximum code count, analysis level and base-point drawing. It takes them from fixed defaults or
 * from a Bundle. Every field is static, so all instances share one set of values. Constructing or
 * setting on any instance changes what every other instance returns.
 */
package jp.co.lorlarix.senryaku.medicare.util;

import android.os.Bundle;

public class AnalyzeOption {

    // 解析オプション
    public static final String MODE = "mode";
    public static final String MODE_SINGLE = "single";
    public static final String MODE_MULTI = "multi";
    public static final String LINE_WIDTH = "lineWidth";

    public static final String RETURN_IMAGE = "returnImage";

    /**
     * Unlike the public keys above, these three keys are private, so code outside this class
     * cannot refer to them through these constants.
     */
    private static final String MAX_CODE_COUNT = "maxCodeCount";

    private static final String ANALYZE_LEVEL = "analyzeLevel";

    private static final String DRAW_BASE_POINT = "drawBasePoint";

    // 解析モード
    private static String captureMode;
    // 線の幅
    private static int lineWidth;
    // カメラ生画像を返却するかどうか
    private static boolean returnImage;
    // 最大読取り個数(CC) デフォルト100
    private static int maxCodeCount;
    // 解析精度
    private static int analyzeLevel;
    // 基準点の描画
    private static boolean drawBasePoint;

    /**
     * Defaults: multi mode, line width 5, no raw image, at most 100 codes, analysis level 3, no
     * base point.
     */
    public AnalyzeOption() {
        setCaptureMode(MODE_MULTI);     // 複数モード
        setLineWidth(5);
        setReturnImage(false);
        setMaxCodeCount(100);
        setAnalyzeLevel(3);
        setDrawBasePoint(false);
    }

    /**
     * Keys missing from args fall back to the same defaults as the no-argument constructor. args
     * itself must be non-null.
     */
    public AnalyzeOption(Bundle args) {
        setCaptureMode(args.getString(AnalyzeOption.MODE, AnalyzeOption.MODE_MULTI));
        setLineWidth(args.getInt(AnalyzeOption.LINE_WIDTH, 5));
        setReturnImage(args.getBoolean(AnalyzeOption.RETURN_IMAGE, false));
        // シングルモードの場合は、1に設定とする。
        if (AnalyzeOption.MODE_SINGLE.equals(getCaptureMode())) {
            setMaxCodeCount(1);
        }
        // それ以外の場合
        else {
            setMaxCodeCount(args.getInt(AnalyzeOption.MAX_CODE_COUNT, 100));
        }
        setAnalyzeLevel(args.getInt(AnalyzeOption.ANALYZE_LEVEL, 3));
        setDrawBasePoint(args.getBoolean(AnalyzeOption.DRAW_BASE_POINT, false));
    }

    public String getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(String captureMode) {
        AnalyzeOption.captureMode = captureMode;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        AnalyzeOption.lineWidth = lineWidth;
    }

    public boolean isReturnImage() {
        return returnImage;
    }

    public void setReturnImage(boolean returnImage) {
        AnalyzeOption.returnImage = returnImage;
    }

    public int getMaxCodeCount() {
        return maxCodeCount;
    }

    public void setMaxCodeCount(int maxCodeCount) {
        AnalyzeOption.maxCodeCount = maxCodeCount;
    }

    public int getAnalyzeLevel() {
        return analyzeLevel;
    }

    public void setAnalyzeLevel(int analyzeLevel) {
        AnalyzeOption.analyzeLevel = analyzeLevel;
    }

    public boolean isDrawBasePoint() {
        return drawBasePoint;
    }

    public void setDrawBasePoint(boolean drawBasePoint) {
        AnalyzeOption.drawBasePoint = drawBasePoint;
    }
}
