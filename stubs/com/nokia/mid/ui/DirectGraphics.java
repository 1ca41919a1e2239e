// Stand-in for Nokia's com.nokia.mid.ui.DirectGraphics (Nokia UI API, not served by any registry): fillPolygon with
// an ARGB colour, filled for real row by row (even-odd rule) with MIDP's Graphics.drawRGB and its alpha.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics
{
    private final Graphics g;

    DirectGraphics(Graphics g)
    {
        this.g = g;
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
    {
        int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < nPoints; i++)
        {
            top = Math.min(top, yPoints[yOffset + i]);
            bottom = Math.max(bottom, yPoints[yOffset + i]);
        }
        int[] cross = new int[nPoints];
        for (int y = top; y < bottom; y++)
        {
            int n = 0;
            for (int i = 0, j = nPoints - 1; i < nPoints; j = i++)
            {
                int y0 = yPoints[yOffset + i], y1 = yPoints[yOffset + j];
                if ((y0 <= y) != (y1 <= y))
                {
                    int x0 = xPoints[xOffset + i], x1 = xPoints[xOffset + j];
                    cross[n++] = x0 + (y - y0) * (x1 - x0) / (y1 - y0);
                }
            }
            java.util.Arrays.sort(cross, 0, n);
            for (int k = 0; k + 1 < n; k += 2)
            {
                int w = cross[k + 1] - cross[k];
                if (w <= 0) continue;
                int[] row = new int[w];
                java.util.Arrays.fill(row, argbColor);
                g.drawRGB(row, 0, w, cross[k], y, w, 1, true);
            }
        }
    }
}
