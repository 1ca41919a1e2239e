// Stand-in for com.kimjunco.j2me.ConvKeyCanvas, the outside base canvas of keyboard.hero.MrAn (not served by any
// registry): it routes paint, repaint and the key events through the renamed hooks MrAn and Game use.
package com.kimjunco.j2me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ConvKeyCanvas extends Canvas
{
    protected void paint(Graphics g)
    {
        pai_m(g);
    }

    protected abstract void pai_m(Graphics g);

    public void repai_m()
    {
        repaint();
    }

    protected void keyPressed(int keyCode)
    {
        keyPress_m(keyCode);
    }

    protected void keyReleased(int keyCode)
    {
        keyReleas_m(keyCode);
    }

    public void keyPress_m(int keyCode)
    {
    }

    public void keyReleas_m(int keyCode)
    {
    }
}
