import java.io.DataInputStream;

public final class Task{

	public static Task[] byId = new Task[127];
	
	public String title;
	public String description;
	public String hint;
	public String note;
	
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
		StringBuffer stringbuffer = new StringBuffer();
		if(bonus1Kind != -32768)
		{
			switch(bonus1Kind)
			{
			case 10:
				stringbuffer.append("Ti\u1ec1n+");
				break;
			case 3:
				stringbuffer.append("Cu\u1ed9c s\u00f4\u0301ng t\u00f4\u0301i \u0111a");
				break;
			case 2:
				stringbuffer.append("Gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng+");
				break;
			case 4:
				stringbuffer.append("Gi\u00e1 tr\u1ecb v\u1eadt ch\u1ea5t+");
				break;
			case 5:
				stringbuffer.append("\u6700\u5927\u4f53\u529b\u503c+");
				break;
			case 9:
				stringbuffer.append("Kinh nghi\u00ea\u0323m+");
				break;
			case 0:
				stringbuffer.append("L\u1edbp+");
				break;
			}
			stringbuffer.append((new StringBuffer()).append(bonus1Amount).append("&").toString());
		}
		if(bonus2Kind != -32768)
		{
			switch(bonus2Kind)
			{
			case 10:
				stringbuffer.append("Ti\u1ec1n+");
				break;
			case 3:
				stringbuffer.append("Cu\u1ed9c s\u00f4\u0301ng t\u00f4\u0301i \u0111a");
				break;
			case 2:
				stringbuffer.append("Gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng+");
				break;
			case 4:
				stringbuffer.append("Gi\u00e1 tr\u1ecb v\u1eadt ch\u1ea5t+");
				break;
			case 5:
				stringbuffer.append("\u6700\u5927\u4f53\u529b\u503c+");
				break;
			case 9:
				stringbuffer.append("Kinh nghi\u00ea\u0323m+");
				break;
			case 0:
				stringbuffer.append("L\u1edbp+");
				break;
			}
			stringbuffer.append((new StringBuffer()).append(bonus2Amount).append("&").toString());
		}
		if(bonus3ItemId != -32768)
		{
			stringbuffer.append(Gear.create((short)0, bonus3ItemId, null).getName());
			stringbuffer.append(" * ");
			stringbuffer.append(bonus3Count);
			stringbuffer.append("&");
		}
		if(bonus4GearId != -32768)
		{
			stringbuffer.append(Gear.create((short)1, bonus4GearId, null).getName());
			stringbuffer.append(" * ");
			stringbuffer.append(bonus4Count);
			stringbuffer.append("&");
		}
		if(stringbuffer.length() == 0)
		{
			stringbuffer.append("Kh\u00f4ng c\u00f3 ph\u1ea7n th\u01b0\u1edfng!");
		}
		return stringbuffer.toString().trim();
	}

	
	public final String getDescription(){
		StringBuffer stringbuffer = new StringBuffer();
		
		stringbuffer.append((new StringBuffer()).append(objectiveLabel).append("&").toString());
		stringbuffer.append((new StringBuffer()).append(description).append("&&").toString());
		stringbuffer.append((new StringBuffer()).append(rewardLabel).append(" ").toString());
		stringbuffer.append(getRewardText());
		return stringbuffer.toString();
	}

	
	public static final void loadAll(DataInputStream datainputstream)
		throws Exception
	{
		short count = datainputstream.readShort();
		for(int i = 0; i < count; i++)
		{
			byte id = datainputstream.readByte();
			datainputstream.readByte();
			Task.byId[id] = new Task();
			Task task = Task.byId[id];
			task.title = datainputstream.readUTF();
			task.description = datainputstream.readUTF();
			task.hint = datainputstream.readUTF();
			task.note = datainputstream.readUTF();
			// Each optional reward block is preceded by a presence flag
			if(datainputstream.readByte() == 1)
			{
				task.bonus1Kind = datainputstream.readShort();
				datainputstream.readByte();
				task.bonus1Amount = datainputstream.readShort();
			}
			if(datainputstream.readByte() == 1)
			{
				task.bonus2Kind = datainputstream.readShort();
				datainputstream.readByte();
				task.bonus2Amount = datainputstream.readShort();
			}
			if(datainputstream.readByte() == 1)
			{
				task.bonus3ItemId = datainputstream.readShort();
				task.bonus3Count = datainputstream.readShort();
			}
			if(datainputstream.readByte() == 1)
			{
				task.bonus4GearId = datainputstream.readShort();
				task.bonus4Count = datainputstream.readShort();
			}
		}
	}
}
