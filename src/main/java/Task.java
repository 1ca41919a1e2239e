/*
 * Holds task records in a static table indexed by id, filled by loadAll from a binary stream, and
 * formats their description and rewards as '&'-separated text. Each task carries four strings and
 * up to four optional bonuses, where -32768 marks a bonus as absent. getDescription combines the
 * fixed labels with the description and the text from getRewardText, so loadAll must have filled a
 * task before it is formatted.
 */
import java.io.DataInputStream;

public final class Task{

	/**
	 * Ids arrive as signed bytes, so only ids 0–126 fit this table.
	 */
	public static Task[] byId = new Task[127];
	
	public String title;
	public String description;
	public String hint;
	public String note;
	
	/**
	 * -32768 is the absent marker; loadAll overwrites a bonus only when its presence flag is 1.
	 */
	public short bonus1Kind = -32768, bonus1Amount;
	public short bonus2Kind = -32768, bonus2Amount;
	public short bonus3ItemId = -32768, bonus3Count;
	public short bonus4GearId = -32768, bonus4Count;
	public short rewardId;
	public int status;
	
	public static int trackedId = -1;
	public static String objectiveLabel = "M\u00f4 ta\u0309 nhi\u1ec7m vu\u0323:";
	public static String rewardLabel = "Ph\u1ea7n th\u01b0\u1edfng:";
	
	
	public final String getRewardText() {
		StringBuffer buf = new StringBuffer();
		if(bonus1Kind != -32768)
		{
			// A kind with no case appends only the amount, with no label.
			switch(bonus1Kind)
			{
			case 10:
				buf.append("Ti\u1ec1n+");
				break;
			case 3:
				buf.append("Cu\u1ed9c s\u00f4\u0301ng t\u00f4\u0301i \u0111a");
				break;
			case 2:
				buf.append("Gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng+");
				break;
			case 4:
				buf.append("Gi\u00e1 tr\u1ecb v\u1eadt ch\u1ea5t+");
				break;
			case 5:
				buf.append("\u6700\u5927\u4f53\u529b\u503c+");
				break;
			case 9:
				buf.append("Kinh nghi\u00ea\u0323m+");
				break;
			case 0:
				buf.append("L\u1edbp+");
				break;
			}
			buf.append((new StringBuffer()).append(bonus1Amount).append("&").toString());
		}
		if(bonus2Kind != -32768)
		{
			switch(bonus2Kind)
			{
			case 10:
				buf.append("Ti\u1ec1n+");
				break;
			case 3:
				buf.append("Cu\u1ed9c s\u00f4\u0301ng t\u00f4\u0301i \u0111a");
				break;
			case 2:
				buf.append("Gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng+");
				break;
			case 4:
				buf.append("Gi\u00e1 tr\u1ecb v\u1eadt ch\u1ea5t+");
				break;
			case 5:
				buf.append("\u6700\u5927\u4f53\u529b\u503c+");
				break;
			case 9:
				buf.append("Kinh nghi\u00ea\u0323m+");
				break;
			case 0:
				buf.append("L\u1edbp+");
				break;
			}
			buf.append((new StringBuffer()).append(bonus2Amount).append("&").toString());
		}
		if(bonus3ItemId != -32768)
		{
			// Bonus 3 names its item through Gear.create with kind 0, bonus 4 with kind 1.
			buf.append(Gear.create((short)0, bonus3ItemId, null).getName());
			buf.append(" * ");
			buf.append(bonus3Count);
			buf.append("&");
		}
		if(bonus4GearId != -32768)
		{
			buf.append(Gear.create((short)1, bonus4GearId, null).getName());
			buf.append(" * ");
			buf.append(bonus4Count);
			buf.append("&");
		}
		// Empty only when all four bonuses are absent.
		if(buf.length() == 0)
		{
			buf.append("Kh\u00f4ng c\u00f3 ph\u1ea7n th\u01b0\u1edfng!");
		}
		// For bonus1Kind 10 with amount 50 and bonus 3 with count 2 this gives the money label,
		// "50&", then "<name> * 2&"; trim keeps the trailing '&'.
		return buf.toString().trim();
	}

	
	public final String getDescription(){
		StringBuffer buf = new StringBuffer();
		
		// Layout is objective label, '&', description, '&&', reward label and a space, then the
		// rewards.
		buf.append((new StringBuffer()).append(objectiveLabel).append("&").toString());
		buf.append((new StringBuffer()).append(description).append("&&").toString());
		buf.append((new StringBuffer()).append(rewardLabel).append(" ").toString());
		buf.append(getRewardText());
		return buf.toString();
	}

	
	public static final void loadAll(DataInputStream in)
		throws Exception
	{
		// Reads a count, then that many records in a fixed order.
		short count = in.readShort();
		for(int i = 0; i < count; i++)
		{
			byte id = in.readByte();
			// A byte after each id is read and discarded.
			in.readByte();
			// A repeated id replaces the earlier task.
			Task.byId[id] = new Task();
			Task task = Task.byId[id];
			// The four strings are stored in the order title, description, hint, note.
			task.title = in.readUTF();
			task.description = in.readUTF();
			task.hint = in.readUTF();
			task.note = in.readUTF();
			// Each optional reward block is preceded by a presence flag
			if(in.readByte() == 1)
			{
				task.bonus1Kind = in.readShort();
				// One byte between kind and amount is skipped; item blocks have no such byte.
				in.readByte();
				task.bonus1Amount = in.readShort();
			}
			if(in.readByte() == 1)
			{
				task.bonus2Kind = in.readShort();
				in.readByte();
				task.bonus2Amount = in.readShort();
			}
			if(in.readByte() == 1)
			{
				task.bonus3ItemId = in.readShort();
				task.bonus3Count = in.readShort();
			}
			if(in.readByte() == 1)
			{
				task.bonus4GearId = in.readShort();
				task.bonus4Count = in.readShort();
			}
		}
	}
}
