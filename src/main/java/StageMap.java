/*
 * Reads a stage text resource line by line into a grid of cell characters, a few header values
 * (name, tile size, start cell) and the remaining lines as token arrays in records. After load,
 * isBlocked answers movement queries in pixels and draw paints the cells around the camera. Both
 * read cells, so neither may be called after unload.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Tile map of one stage, read from "/stage<id>.txt": solid cells, plain coloured tiles, the hero start and the
// records of what stands on the map (kept as token lists for Game to build).
public final class StageMap
{
	public int tileWidth, tileHeight, mapWidth, mapHeight;
	public int columns, rows;
	public String name;
	public int startX, startY;
	public Vector records = new Vector();
	private char[][] cells;

	public static final StageMap load(int stage)
	{
		StageMap map = new StageMap();
		Vector lines = new Vector();
		try
		{
			InputStream in = map.getClass().getResourceAsStream("/stage" + stage + ".txt");
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			// Lines end at '\n' and every '\r' is dropped, so LF and CRLF files give the same
			// lines.
			while ((c = reader.read()) != -1)
			{
				if (c == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else if (c != '\r')
					line.append((char) c);
			}
			// Keeps a last line that has no trailing newline.
			if (line.length() > 0)
				lines.addElement(line.toString());
			reader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Vector mapRows = new Vector();
		for (int i = 0; i < lines.size(); i++)
		{
			String text = ((String) lines.elementAt(i)).trim();
			if (text.length() == 0 || text.charAt(0) == '#')
				continue;
			String[] tokens = split(text);
			// Takes everything after the five-character "name" keyword and its separator, so "name
			// Old Pass" gives "Old Pass" with its inner space intact.
			if (tokens[0].equals("name"))
				map.name = text.substring(5).trim();
			else if (tokens[0].equals("tile"))
			{
				map.tileWidth = Integer.parseInt(tokens[1]);
				map.tileHeight = Integer.parseInt(tokens[2]);
			}
			else if (tokens[0].equals("start"))
			{
				map.startX = Integer.parseInt(tokens[1]);
				map.startY = Integer.parseInt(tokens[2]);
			}
			else if (tokens[0].equals("row"))
				mapRows.addElement(tokens[1]);
			else
				map.records.addElement(tokens);
		}
		map.rows = mapRows.size();
		map.columns = ((String) mapRows.elementAt(0)).length();
		map.cells = new char[map.rows][];
		for (int i = 0; i < map.rows; i++)
			map.cells[i] = ((String) mapRows.elementAt(i)).toCharArray();
		map.mapWidth = map.columns * map.tileWidth;
		map.mapHeight = map.rows * map.tileHeight;
		// The start is given in cells and becomes the cell's centre in pixels: cell (3, 2) with
		// 16x16 tiles gives (56, 40).
		map.startX = map.startX * map.tileWidth + (map.tileWidth >> 1);
		map.startY = map.startY * map.tileHeight + (map.tileHeight >> 1);
		return map;
	}

	// splits a line at spaces
	public static final String[] split(String text)
	{
		Vector parts = new Vector();
		int start = -1;
		// Running to length inclusive flushes the final token; runs of spaces or tabs produce no
		// empty tokens.
		for (int i = 0; i <= text.length(); i++)
		{
			if (i == text.length() || text.charAt(i) == ' ' || text.charAt(i) == '\t')
			{
				if (start >= 0)
					parts.addElement(text.substring(start, i));
				start = -1;
			}
			else if (start < 0)
				start = i;
		}
		String[] tokens = new String[parts.size()];
		parts.copyInto(tokens);
		return tokens;
	}

	// walls '#', trees 'T', water '~' and everything outside the map block movement
	public final boolean isBlocked(int x, int y)
	{
		if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight)
			return true;
		// Integer division maps a pixel to its cell: x = 33 with 16-pixel tiles gives column 2.
		char c = cells[y / tileHeight][x / tileWidth];
		return c == '#' || c == 'T' || c == '~';
	}

	public final void unload()
	{
		cells = null;
		records = null;
	}

	// draws the cells seen from the camera as plain coloured cells
	public final void draw(Graphics g, int cameraX, int cameraY)
	{
		// The visible range covers a 240x320 view, clamped to the map; the screen is cleared black
		// first, so area beyond the map shows black.
		int firstColumn = Math.max(0, cameraX / tileWidth);
		int firstRow = Math.max(0, cameraY / tileHeight);
		int lastColumn = Math.min(columns - 1, (cameraX + 240) / tileWidth);
		int lastRow = Math.min(rows - 1, (cameraY + 320) / tileHeight);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		for (int row = firstRow; row <= lastRow; row++)
		{
			for (int column = firstColumn; column <= lastColumn; column++)
			{
				int color;
				switch (cells[row][column])
				{
					case '#': color = 0x505058; break;
					case 'T': color = 0x1E5A1E; break;
					case '~': color = 0x2A5FB0; break;
					case ',': color = 0x8C7A50; break;
					case '=': color = 0xB4A078; break;
					case '+': color = 0x6E6E78; break;
					default: color = 0x6E9A4A; break;
				}
				g.setColor(color);
				g.fillRect(column * tileWidth - cameraX, row * tileHeight - cameraY, tileWidth, tileHeight);
			}
		}
	}
}
