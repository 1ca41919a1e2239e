/*
 * Paints a full-screen canvas through an off-screen buffer and can overlay a translucent on-screen
 * keypad that turns touches into key events. pai_m builds the buffer and keypad on the first
 * paint, lets PAINT draw into the buffer, then draws the keypad at the bottom while open is set.
 * Touch handlers map points to key codes through keyAt, using the grid that createImages computes.
 * All state is static, and the grid exists only after the first paint.
 */
package keyboard.hero;

import com.kimjunco.j2me.ConvKeyCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MrAn extends ConvKeyCanvas
{
    static int screenWidth, screenHeight;
    static Image backgroundImage, keyImage;
    /**
     * zoneX holds the six inner column boundaries; zoneY holds the top edges of the three keypad
     * rows.
     */
    static int[] zoneX, zoneY;

    static boolean open;
    static int keyCellSize;

    protected void pai_m(Graphics g)
    {
        if (backgroundImage == null) createImages();
        PAINT(backgroundImage.getGraphics());
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        // The BOTTOM anchor places the three-cell-high keypad so that its top edge lines up with
        // zoneY[0], matching the areas that keyAt tests.
        if (open && keyImage != null) g.drawImage(keyImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
    }

    protected void PAINT(Graphics g)
    {
    }

    protected void pointerPressed(int x, int y)
    {
        int keyCode;
        // Zero means the touch hit no key, so the else branch shows or hides the keypad instead.
        if ((keyCode = keyAt(x, y)) != 0)
        {
            keyPress_m(keyCode);
        }
        else
        {
            // a touch outside any key toggles the on-screen keypad
            open = !open;
            repai_m();
        }
    }

    protected void pointerReleased(int x, int y)
    {
        int keyCode;
        if ((keyCode = keyAt(x, y)) != 0)
        {
            keyReleas_m(keyCode);
        }
    }

    void createImages()
    {
        screenWidth = getWidth();
        screenHeight = getHeight();
        backgroundImage = Image.createImage(screenWidth, screenHeight);
        // For example, a 240x320 screen gives cells of 34, zoneX = 34, 68, ..., 204 and zoneY =
        // 218, 252, 286; the last column stretches from zoneX[5] to screenWidth.
        keyCellSize = screenWidth / 7;
        zoneX = new int[6];
        zoneY = new int[3];
        for (int i = 0; i < 6; i++)
        {
            zoneX[i] = (i + 1) * keyCellSize;
            if (i < 3) zoneY[i] = screenHeight - keyCellSize * (3 - i);
        }
        keyImage = createKeyImage();
    }

    // maps a touch point on the keypad grid to a raw key code, 0 if none
    static int keyAt(int x, int y)
    {
        // Before createImages runs, the zone arrays are null, so this guard makes every touch
        // count as "no key".
        if (keyImage == null) return 0;
        int number = 0;
        // All comparisons are strict, so a point exactly on a grid line matches no branch and
        // yields 0. The bottom row's third cell (labelled "") has no branch either.
        if (x < zoneX[0] && y > zoneY[0] && y < zoneY[1])
            number = -6;
        else if (x > zoneX[1] && x < zoneX[2] && y > zoneY[0] && y < zoneY[1])
            number = -7;
        else if (x > zoneX[2] && x < zoneX[3] && y > zoneY[0] && y < zoneY[1])
            number = Canvas.KEY_NUM1;
        else if (x > zoneX[3] && x < zoneX[4] && y > zoneY[0] && y < zoneY[1])
            number = Canvas.KEY_NUM2;
        else if (x > zoneX[4] && x < zoneX[5] && y > zoneY[0] && y < zoneY[1])
            number = Canvas.KEY_NUM3;
        else if (x > zoneX[5] && x < screenWidth && y > zoneY[0] && y < zoneY[1])
            number = Canvas.KEY_STAR;
        else if (x > zoneX[2] && x < zoneX[3] && y > zoneY[1] && y < zoneY[2])
            number = Canvas.KEY_NUM4;
        else if (x > zoneX[3] && x < zoneX[4] && y > zoneY[1] && y < zoneY[2])
            number = Canvas.KEY_NUM5;
        else if (x > zoneX[4] && x < zoneX[5] && y > zoneY[1] && y < zoneY[2])
            number = Canvas.KEY_NUM6;
        else if (x > zoneX[5] && x < screenWidth && y > zoneY[1] && y < zoneY[2])
            number = Canvas.KEY_NUM0;
        else if (x > zoneX[2] && x < zoneX[3] && y > zoneY[2] && y < screenHeight)
            number = Canvas.KEY_NUM7;
        else if (x > zoneX[3] && x < zoneX[4] && y > zoneY[2] && y < screenHeight)
            number = Canvas.KEY_NUM8;
        else if (x > zoneX[4] && x < zoneX[5] && y > zoneY[2] && y < screenHeight)
            number = Canvas.KEY_NUM9;
        else if (x > zoneX[5] && x < screenWidth && y > zoneY[2] && y < screenHeight)
            number = Canvas.KEY_POUND;
        else if (x < zoneX[0] && y > zoneY[1] && y < zoneY[2])
            number = -3;
        else if (x > zoneX[1] && x < zoneX[2] && y > zoneY[1] && y < zoneY[2])
            number = -4;
        else if (x > zoneX[0] && x < zoneX[1] && y > zoneY[0] && y < zoneY[1])
            number = -1;
        else if (x > zoneX[0] && x < zoneX[1] && y > zoneY[2])
            number = -2;
        else if (x > zoneX[0] && x < zoneX[1] && y > zoneY[1] && y < zoneY[2])
            number = -5;
        else if (x < zoneX[0] && y > zoneY[2] && y < screenHeight)
            number = -10;
        return number;
    }

    static Image createKeyImage()
    {
        Image image = Image.createImage(screenWidth, keyCellSize * 3);
        Graphics g = image.getGraphics();
        int color = 0xFFFFFF;
        g.setColor(color);
        // The fill uses screenHeight, which is taller than the three-cell image; drawing beyond
        // the image is clipped.
        g.fillRect(0, 0, screenWidth, screenHeight);
        color = 0xFF000000;
        g.setColor(color);
        for (int i = 1; i <= zoneX.length; i++)
        {
            g.drawLine(i * keyCellSize, 0, i * keyCellSize, 3 * keyCellSize);
        }
        g.drawLine(0, 1 * keyCellSize, screenWidth, 1 * keyCellSize);
        g.drawLine(0, 2 * keyCellSize, screenWidth, 2 * keyCellSize);
        String[] keyName = {
            "...", "L", "...",
            "1", "2", "3", "*",
            "T", "OK", "P", "4", "5", "6", "0",
            "+", "X", "", "7", "8", "9", "#"
        };
        Font font = Font.getDefaultFont();
        int fontHeight = font.getHeight();
        // Labels are laid out row by row, seven to a row, with x wrapping after column 6. Each
        // label's bottom sits half the spare height above the cell's lower edge: a cell of 34 and
        // a font height of 14 put it at 24 within the row.
        for (int i = 0, x = 0, y = 0; i < keyName.length; i++)
        {
            g.drawString(keyName[i], x * keyCellSize + keyCellSize / 2, y * keyCellSize + keyCellSize - (keyCellSize - fontHeight) / 2, Graphics.HCENTER | Graphics.BOTTOM);
            if (++x > 6)
            {
                x = 0;
                y++;
            }
        }
        int[] rgbData;
        int width = image.getWidth();
        int height = image.getHeight();
        rgbData = new int[width * height];
        image.getRGB(rgbData, 0, width, 0, 0, width, height);
        // lower the alpha of every pixel so the keypad is drawn translucent
        for (int i = rgbData.length - 1; i >= 0; i--)
        {
            // The mask keeps only the low six bits of alpha, so opaque 0xFF becomes 0x3F, about a
            // quarter opacity, while RGB stays unchanged.
            rgbData[i] &= 0x3FFFFFFF;
        }
        g = null;
        // processAlpha is true so the reduced alpha values are honoured when the keypad is drawn.
        image = Image.createRGBImage(rgbData, width, height, true);
        rgbData = null;
        g = null;
        System.gc();
        return image;
    }

    public MrAn()
    {
        setFullScreenMode(true);
        // The keypad starts hidden until the first touch outside a key.
        open = false;
    }

}
