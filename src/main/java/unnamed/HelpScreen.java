/*
 * Shows help as a paged list. open() loads images, wraps the first help text into hPlay lines and
 * derives pageCount. After that, select walks over the text pages and then four item entries.
 * handleKey() moves select left or right with wrap-around, keeps currentPage in step while on text
 * pages, and on item entries wraps the matching description into hItems through showTip(). paint()
 * draws the title arrows and either the current text page or an item picture with its description.
 * paintItem() takes its pictures from the engine and needs setEngine() first. release() drops the
 * loaded images, text lines and engine.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help screen with pageCount text pages followed by four item entries. select runs over both,
 * from 0 to pageCount + 3. open() must run before paint() or handleKey().
 */
public final class HelpScreen
{
    private GameEngine engine = null;

    /*动画帧计数，每次 paint() 加1*/
    private int frameCount = 0, animFrame = 0;
    private boolean showImages = false;
    //帮助文字的索引、选项偏移、操作帮助的页数、当前选项、操作帮助的当前页
    private int howPlay, pageOffset, pageCount = 1, select, currentPage = 0;
    /**
     * Wrap bound for select, equal to pageCount + 4. For example, two text pages give selects 0 to
     * 5.
     */
    private int selectCount = 0;
    /**
     * Half the title's pixel width, so paint() can place the two arrows just outside both ends of
     * the centred title.
     */
    private int titleHalfWidth = 0;

    private Image arrow;
    private Image[] images;
    private Vector hPlay = null, hItems = null;

    /*操作帮助文字区域的布局*/
    private int textX, panelY, panelWidth, panelHeight;
    /*道具说明文字区域的布局；linesPerPage 为每页可显示的行数*/
    private int itemsX, itemsY, itemsWidth, itemsHeight, linesPerPage = 0;

    /**
     * Only help[howPlay] is wrapped, in open(), and open() sets howPlay to 0, so the first text is
     * the one paged.
     */
    private String[] help =
    {
            "按数字键或者方向键可消除砖块上的箭头，数字键2846对应箭头的上下左右方向；5键或者中键取消道具效果；随着难度的增加，数字键1379分别对应砖块上的不同方向箭头，其它的任意数字键都会获得道具效果。",

            "数字键2和8或者上下方向键控制人物的上下移动；短时间内连续吃到加分道具，分数会呈2倍、3倍甚至4倍增长；另外，注意你的背后和脚下,不是任何东西都可以碰触！"
    };

    /**
     * showTip() indexes this array directly; with howPlay 0, handleKey passes 11 to 14, the last
     * four entries.
     */
    private String itemDescription[] =
            {
                    "蕴含着神秘力量的宝珠，乃是开启梦空间的关键之物。基础分数值+100。",
                    "传说是神之血泪遗落人间的碎片，基础分数值+100。",
                    "基础分数值+50。", "",
                    "免疫所有伤害及陷阱效果，持续2秒。",
                    "损失1格血。", "", "基础分数值-100。",
                    "基础分数值-50。",
                    "随机生成一种道具效果。",
                    "基础分数值+10。", "3秒内砖块停止移动。",
                    "3秒内按键无效。", "时间增加10秒。",
                    "时间减少10秒。"
            };

    /**
     * The first argument is not read. This call lays out the text panel, builds hPlay and
     * pageCount, and puts select and currentPage on the first page, so it must run before paint()
     * or handleKey().
     */
    public final void open(int unused, boolean showImages)
    {
        this.showImages = showImages;
        howPlay = 0;
        frameCount = 0;
        pageOffset = 0;
        titleHalfWidth = DrawUtil.stringWidth("操作帮助") / 2;
        arrow = DrawUtil.loadImageResource("/ui/arrow.png");
        hPlay = null;
        System.gc();
        textX = 5;
        panelY = DrawUtil.lineHeight + 10;
        panelWidth = 230;
        panelHeight = 270;
        hPlay = new Vector();
        // Example: with a line height of 18, 270 / 18 gives 15 lines per page; integer division
        // drops any partial line.
        linesPerPage = panelHeight / DrawUtil.lineHeight;
        DrawUtil.wrapText(hPlay, help[howPlay], panelWidth, 0);
        currentPage = 0;
        pageCount = DrawUtil.pageCount(hPlay.size(), linesPerPage);
        pageOffset = pageCount - 1;
        select = 0;
        // The four extra entries are the item pages that follow the text pages.
        selectCount = pageCount + 4;

        if (showImages)
        {
            // Files 4.png to 8.png load into images[0] to images[4]; paint() draws images[4] as a
            // backdrop and one of images[0] to images[3] on top of it.
            images = new Image[5];
            for (int i = 0; i < images.length; i++)
            {
                images[i] = DrawUtil.loadImageResource("/huoshan/" + (i + 4) + ".png");
            }
        }
    }

    /*选中某个道具项时调用：把该道具的说明文字换行后存入 hItems，供 drawTipText() 画出*/
    private void showTip(int index)
    {
        hItems = null;
        itemsX = 10;                                                //画板相对于 0 坐标的x轴位移 10 个像素值
        itemsY = panelY + 60 + 10;                          //画板位于道具图片面板下方 10 个像素
        itemsWidth = 240 - itemsX - 10;                     //画板的总像素宽度，左右两边各空出10个像素
        itemsHeight = 270;                                  //画板的总像素高度
        hItems = new Vector();
        // Wrapped to the same 220-pixel width that drawTipText() later uses as its clip width.
        DrawUtil.wrapText(hItems, itemDescription[index], itemsWidth, 0);
    }

    public final void setEngine(GameEngine engine)
    {
        this.engine = engine;
    }

    private void drawPanel(Graphics g)
    {
        g.setColor(0xFFFFFF);                                                                                    //设置画笔颜色：白色
        // Item pictures are drawn at panelY + 18 and description text starts at panelY + 70, both
        // measured from this 60-pixel-high panel.
        g.fillRect(10, panelY, 220, 60);                                                                         //外框矩形
        g.setColor(0x69AB52);                                                                                    //内部矩形覆盖大部分白色，留出2像素的边框
        g.fillRect(12, panelY + 2, 216, 56);                                                                     //内部矩形
    }

    public final void paint(Graphics g)
    {
        g.setColor(0);
        // Clears the whole 240x320 area, because each paint redraws everything from scratch.
        g.fillRect(0, 0, 240, 320);
        frameCount++;                                        //每画一次加1，用于箭头和道具的动画
        // The x offset frameCount % 2 moves the left arrow one pixel further left, and the right
        // arrow one pixel further right, on odd frames, so both arrows pulse.
        DrawUtil.drawImageStrip(g, arrow, 0, 15, 15, Screen.centerX - titleHalfWidth - 18 - frameCount % 2, 8);
        DrawUtil.drawImageStrip(g, arrow, 1, 15, 15, Screen.centerX + titleHalfWidth + 4 + frameCount % 2, 8);
        // On a text page, currentPage is the page shown; handleKey moves it in step with select.
        if (select < pageCount)                             //当前选项还在操作帮助的页中
        {
            g.setColor(0xffffff);                            //设置画笔颜色：白色
            g.drawString("操作帮助", Screen.centerX, 5, Graphics.HCENTER | Graphics.TOP);
            DrawUtil.drawTextLines(g, hPlay, textX, panelY, panelWidth, linesPerPage, currentPage, -1);
        }
        else
        {
            g.setColor(0xffffff);
            g.drawString("道具帮助", Screen.centerX, 5, Graphics.HCENTER | Graphics.TOP);
            if (howPlay == 0)
            {
                if (showImages)
                {
                    drawPanel(g);
                    // select is at most pageCount + 3 here, so index stays within 0..3 of images.
                    int index = select - pageCount;                      //当前选项 与 操作帮助页数的差值
                    int y = 18 + panelY;                            //道具图片的y轴位置
                    // Backdrop first, then the item picture on top; both are centred horizontally
                    // at the same y.
                    g.drawImage(images[4], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
                    g.drawImage(images[index], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
                    drawTipText(g);
                }
            }
            else
            {
                if (showImages)
                {
                    drawPanel(g);
                    int index = select - pageCount + 16;
                    int y = 18 + panelY;
                    if (index == 16)
                    {
                        if (frameCount % 2 == 0)
                        {
                            animFrame = ++animFrame > 3 ? 0 : animFrame;
                        }
                        g.drawImage(images[index], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
                        if (animFrame <= 3)
                        {
                            g.drawImage(images[animFrame + 12], Screen.centerX, y - 4, Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                    else if (index == 25)
                    {
                        if (frameCount % 5 > 0)
                        {
                            g.drawImage(images[index], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                    else if (index == 26)
                    {
                        DrawUtil.drawImageStrip(g, images[index], frameCount % 4, 14, 14, Screen.centerX - 7, y);
                    }
                    else
                    {
                        g.drawImage(images[index], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
                        if (frameCount % 2 == 0)
                        {
                            animFrame = ++animFrame > 5 ? 0 : animFrame;
                        }
                        if (index >= 17 && index <= 20)
                        {
                            g.drawImage(images[animFrame], Screen.centerX, y - 4, Graphics.HCENTER | Graphics.TOP);
                        }
                        else if (index >= 21 && index <= 24)
                        {
                            g.drawImage(images[animFrame + 6], Screen.centerX, y - 4, Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                    drawTipText(g);
                }
            }
        }
        // Drawn last so the corner icons sit over the page content.
        DrawUtil.drawCornerIcons(g, false, true, 0, 1);
    }

    public final void paintItem(Graphics g)
    {
        // Nothing is drawn while a text page is selected.
        if (select < pageCount)          //当前选项还在操作帮助的页中
        {
            return;
        }
        drawPanel(g);
        // Maps the four item selects onto engine.images[4] to [7], drawn over engine.images[8];
        // this needs setEngine() to have been called.
        int index = select - pageCount + 4;
        int y = 18 + panelY;                                                            //道具图片的y轴位置
        g.drawImage(engine.images[8], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(engine.images[index], Screen.centerX, y, Graphics.HCENTER | Graphics.TOP);//画出当前道具图标
        drawTipText(g);
    }

    private void drawTipText(Graphics g)
    {
        if (hItems != null)                                                      //函数 showTip() 调用前还是空，调用后就是有东西了
        {
            // Lines below the 270-pixel box are clipped, not moved to another page.
            g.setClip(itemsX, itemsY, itemsWidth, itemsHeight);             //设置可裁剪区域，裁剪对接下来的所有画图操作都会产生影响
            g.setColor(0xffffff);                                             //设置画笔颜色
            for (int i = 0; i < hItems.size(); i++)                         //向量 hItems 遍历
            {
                g.drawString((String) hItems.elementAt(i), itemsX, itemsY + i * DrawUtil.lineHeight, 0);
            }
            g.setClip(0, 0, 240, 320);       //恢复全屏裁剪区域
        }
    }

    /**
     * Only -3 (left) and -4 (right) change anything; -6 returns early and every other code falls
     * through both tests.
     */
    public final void handleKey(int keyCode)
    {
        /*左软键不处理*/
        if (keyCode == -6)
        {
            return;
        }
        // Example: pageCount 2, selectCount 6, select 0. currentPage clamps at 0, select wraps to
        // 5, and showTip(5 - 2 + 11 = 14) loads the last description.
        if (keyCode == -3)        //用户按下了左方向键
        {
            // Stepping back from the first item lands select on pageCount - 1, so currentPage is
            // set to the last page to match.
            if (select == pageCount)                    //当前是道具帮助的第一项
            {
                currentPage = pageCount - 1;       //退回到操作帮助的最后一页
            }
            if (pageCount > 1 && select < pageCount)   //操作帮助有多页，且当前还在操作帮助中
            {
                currentPage--;                      //翻到前一页
                if (currentPage < 0)                //到了最前了
                {
                    currentPage = 0;
                }
            }
            select = --select < 0 ? selectCount - 1 : select;           //选中前一项，小于0时回到最后一项
            if (howPlay == 1)
            {
                if (select == 4 + pageOffset)
                {
                    select = 3 + pageOffset;
                }
                else if (select == 7 + pageOffset)
                {
                    select = 6 + pageOffset;
                }
                if (select >= pageCount)
                {
                    showTip(select - pageCount);            //对应当前道具的文字描述
                }
            }
            else if (select >= pageCount)
            {
                showTip(select - pageCount + 11);           //对应当前道具的文字描述
            }
        }
        else if (keyCode == -4)      //用户按下了右方向键
        {
            // When leaving the last item, select wraps to 0; resetting currentPage here makes that
            // first page show. From the first item, currentPage keeps its last-page value.
            if (select > pageCount)                     //当前在道具帮助中
            {
                currentPage = 0;            //操作帮助回到第一页
            }
            // On the last text page currentPage stays clamped at pageCount - 1 while select moves
            // on to pageCount, the first item.
            if (pageCount > 1 && select < pageCount)   //操作帮助有多页，且当前还在操作帮助中
            {
                currentPage++;                      //翻到后一页，直到最后一页
                if (currentPage > pageCount - 1)
                {
                    currentPage = pageCount - 1;
                }
            }
            select = ++select > selectCount - 1 ? 0 : select;           //选中后一项，超过最后一项时回到0
            if (howPlay == 1)
            {
                if (select == 4 + pageOffset)
                {
                    select = 5 + pageOffset;
                }
                else if (select == 7 + pageOffset)
                {
                    select = 8 + pageOffset;
                }
                if (select >= pageCount)
                {
                    showTip(select - pageCount);
                }
            }
            else if (select >= pageCount)
            {
                // Example: pageCount 1. Right from select 0 gives select 1 and showTip(1 - 1 + 11
                // = 11).
                showTip(select - pageCount + 11);
            }
        }
    }

    /**
     * After this, open() and setEngine() must run again before paint(), paintItem() or handleKey()
     * is used.
     */
    public final void release()
    {
        hPlay = null;
        hItems = null;
        arrow = null;
        if (images != null)
        {
            for (int i = 0; i < images.length; i++)
            {
                images[i] = null;
            }
            images = null;
        }
        engine = null;
        System.gc();
    }
}
