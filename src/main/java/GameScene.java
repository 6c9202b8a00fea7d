import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game's scene renderer and world, which this project does not hold. It draws
 * a plain play field and the HUD that the tutorial mocks: HUD images 0 and 1 and the red time bar,
 * timerWidth pixels wide. The scene never scrolls.
 */
public class GameScene
{
    // Horizontal scroll of the scene, which the clock follows
    public int offsetX = 0;

    private GodzillaApp game;

    public GameScene(GodzillaApp game)
    {
        this.game = game;
    }

    /**
     * Draws the play field below hudTop and, when drawHud is set, the HUD above it. The stand-in has
     * a single layer.
     */
    public void render(Graphics g, boolean drawHud, int layer)
    {
        int top = GodzillaApp.hudTop;
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, top);
        g.setColor(0x306030);
        g.fillRect(0, top, GameCanvas.screenWidth, GameCanvas.screenHeight - top);
        if (drawHud)
        {
            g.drawImage(GameCanvas.hudImages[0], 0, top - 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(GameCanvas.hudImages[1], 4, top - 17, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 0, 0);
            g.fillRect(6 + GodzillaApp.hudOffsetX, top - 15, game.timerWidth, 1);
        }
    }
}
