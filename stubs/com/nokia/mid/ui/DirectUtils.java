// Stand-in for Nokia's com.nokia.mid.ui.DirectUtils (Nokia UI API, not served by any registry): only the member
// UiRenderer calls, getDirectGraphics, handing back a DirectGraphics that draws on the MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics g)
    {
        return new DirectGraphics(g);
    }
}
