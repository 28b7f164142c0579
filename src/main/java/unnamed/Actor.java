/*
 * Moves one on-screen block a step at a time, with state deciding what happens on each update()
 * call. State 10 moves by the engine's current speed until the target coordinate is passed and
 * then becomes 1. States 1, 3 and 9 just move in the stored direction. State 2 moves only while
 * the engine state is not 4 and counts calls, then either clears the engine's shield or switches
 * to state 3. State 0 stays put. For kinds 8 and 14, state 1 also advances a 0 to 3 counter every
 * three seconds of wall-clock time.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 画面上的一个砖块：记录它相对于0坐标的像素位置，并根据对应状态移动
 */
final class Actor
{
    /**
     * Read on every moving update for speed and engineState, and written by state 2 through its
     * shielded flag, so it must be set before update() runs in any state other than 0.
     */
    GameEngine engine = null;
    /**
     * image, secondImage and frames are only stored by this class; nothing here reads them.
     */
    Image image, secondImage;
    Image[] frames;
    /**
     * A direction outside 1 to 4 hits the default branch of each switch, so the block does not
     * move and state 10 never switches to 1.
     */
    int kind, state, direction;
    int posX, posY;
    boolean active = false;
    /**
     * Decides which count state 2 runs: with blocked set, 20 updates before the engine shield is
     * cleared; without it, 4 updates before moving on to state 3.
     */
    boolean blocked = false;

    /**
     * lastTime is when cycleCount last advanced; now and elapsed only hold values while the check
     * runs.
     */
    private long lastTime = 0, now = 0, elapsed = 0;
    int stepCount = 0;              //状态 2 下已经过的更新次数
    int cycleCount = 0;             //类型 8 和 14 每3秒加1，超过3归零

    public Actor(GameEngine engine, int kind, int state, int direction, int posX, int posY,
                 Image image, Image secondImage,
                 Image[] frames)
    {
        this.engine = engine;
        this.kind = kind;                                               //砖块类型
        this.state = state;                                             //砖块状态
        this.direction = direction;                                     //砖块移动方向：1上 2下 3左 4右
        this.posX = posX;                                               //砖块的x轴像素点位置
        this.posY = posY;                                               //砖块的y轴像素点位置
        this.image = image;                                             //砖块的图片
        this.secondImage = secondImage;
        this.frames = frames;                                           //砖块的动画图片数组
        active = false;
        blocked = false;

        // Only kind 8 starts the timer here; for kind 14 lastTime stays 0, so its first state-1
        // update sees a very large elapsed time and advances cycleCount at once.
        if (kind == 8)
        {
            cycleCount = 0;
            lastTime = System.currentTimeMillis();                              //毫秒
        }
    }

    /**
     * One movement step of engine.speed pixels, read anew on each call. targetX and targetY are
     * used only in state 10, as the coordinate to pass.
     */
    final void update(int targetX, int targetY)
    {
        switch (state)                                                      //砖块的状态
        {
            case 0:                                                             //静止，不移动
                break;
            case 10:                                                            //移动到越过目标位置后转为状态 1
                // The step comes before the test, and the test is strict. Example: posX 100,
                // targetX 110, speed 4 gives 104, then 108, then 112 > 110, so state becomes 1 on
                // the third call. Landing exactly on 110 does not end the state, and with speed 0
                // the target is never passed.
                switch (direction)
                {
                    case 1:
                        posY -= engine.speed;
                        if (posY < targetY)
                        {
                            state = 1;
                        }
                    break;
                    case 2:
                        posY += engine.speed;
                        if (posY > targetY)
                        {
                            state = 1;
                        }
                    break;
                    case 3:
                        posX -= engine.speed;
                        if (posX < targetX)
                        {
                            state = 1;
                        }
                    break;
                    case 4:
                        posX += engine.speed;
                        if (posX > targetX)
                        {
                            state = 1;
                        }
                    break;
                    default:
                    break;
                }
                break;
            case 1:                                                             //按方向移动
                switch (direction)
                {
                    case 1:
                        posY -= engine.speed;                                       //向上
                    break;
                    case 2:
                        posY += engine.speed;                                       //向下
                    break;
                    case 3:
                        posX -= engine.speed;                                       //向左
                    break;
                    case 4:
                        posX += engine.speed;                                       //向右
                    break;
                    default:
                    break;
                }

                // The timer is checked only while in state 1. It resets to the current time rather
                // than adding 3000, so a late check does not carry the excess into the next cycle.
                // cycleCount runs 0, 1, 2, 3 and then wraps back to 0.
                if (kind == 8)
                {
                    now = System.currentTimeMillis();
                    elapsed = now - lastTime;                                       //时间差
                    if (elapsed >= 3000L)                                           //3秒
                    {
                        lastTime = System.currentTimeMillis();
                        cycleCount++;
                        if (cycleCount > 3)
                        {
                            cycleCount = 0;
                        }
                    }
                }
                else if (kind == 14)
                {
                    now = System.currentTimeMillis();
                    elapsed = now - lastTime;
                    if (elapsed >= 3000L)
                    {
                        lastTime = System.currentTimeMillis();
                        cycleCount++;
                        if (cycleCount > 3)
                        {
                            cycleCount = 0;
                        }
                    }
                }
                break;
            case 9:                                                             //按方向移动
                switch (direction)
                {
                    case 1:
                        posY -= engine.speed;
                        break;
                    case 2:
                        posY += engine.speed;
                        break;
                    case 3:
                        posX -= engine.speed;
                        break;
                    case 4:
                        posX += engine.speed;
                        break;
                    default:
                        break;
                }
                break;
            case 2:                                                             //引擎状态不为 4 时按方向移动，并计数
                // Engine state 4 halts movement but not counting, so the state-2 timeout is a
                // number of update calls, not a distance.
                int currentState = engine.engineState;                          //当前引擎状态
                if (currentState != 4)
                {
                    switch (direction)
                    {
                        case 1:
                            posY -= engine.speed;
                            break;
                        case 2:
                            posY += engine.speed;
                            break;
                        case 3:
                            posX -= engine.speed;
                            break;
                        case 4:
                            posX += engine.speed;
                            break;
                        default:
                            break;
                    }
                }
                // Example: if not blocked, stepCount goes from 0 to 5 on the fifth call, 5 > 4, so
                // the state becomes 3 and the count restarts. If blocked, release comes on the
                // 21st call and also clears engine.shielded.
                stepCount++;
                if (blocked)
                {
                    if (stepCount > 20)                                             //20次更新后解除
                    {
                        stepCount = 0;
                        engine.shielded = false;
                        blocked = false;
                    }
                }
                else
                {
                    if (stepCount > 4)                                              //4次更新后转为状态 3
                    {
                        state = 3;
                        stepCount = 0;
                    }
                }
                break;
            case 3:                                                             //按方向移动
                switch (direction)
                {
                    case 1:
                        posY -= engine.speed;
                        break;
                    case 2:
                        posY += engine.speed;
                        break;
                    case 3:
                        posX -= engine.speed;
                        break;
                    case 4:
                        posX += engine.speed;
                        break;
                    default:
                        break;
                }
                break;
            // Any other state value leaves the block where it is, as state 0 does.
            default:
        }
    }
}
