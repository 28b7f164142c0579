/*
 * Holds the centre of the 240x320 drawing area, set at class load.
 */
package unnamed;

/**
 * 240*320 虚拟屏幕的中心坐标
 */
public final class Screen
{
    public static int centerX, centerY = 0;

    static
    {
        centerX = 120;                    //屏幕的x轴中点
        centerY = 160;                    //屏幕的y轴中点
    }

}
