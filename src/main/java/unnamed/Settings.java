/*
 * Keeps named integers in a static Hashtable. load fills the table from one record, and save
 * writes it back: a count followed by that many pairs of a UTF key and a 4-byte int. set only
 * changes memory, so nothing persists until save. readRecord and writeRecord also serve Highscores
 * and always use record ID 1, the ID that RMS gives the first record added to a store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Integer settings by name, kept as one record in the "Settings" record store.
 */
public class Settings
{
	public static Hashtable values = new Hashtable();
	
	public static void load()
	{
		// Cleared first, so a missing record leaves no old values. A record that fails partway
		// keeps only the pairs read before the failure.
		values.clear();
		try
		{
			byte[] data = readRecord("Settings");
			if(data==null)
				return;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A count of 0 or less reads no pairs.
			for(int n=in.readInt();n>0;n--)
				values.put(in.readUTF(), new Integer(in.readInt()));
		}
		catch(Exception e){}
	}
	
	public static int get(String key, int fallback)
	{
		Integer value = (Integer)values.get(key);
		return value==null ? fallback : value.intValue();
	}
	
	public static void set(String key, int value)
	{
		values.put(key, new Integer(value));
	}
	
	public static void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The count goes first so load knows how many pairs follow. Pair order follows the
			// Hashtable's enumeration, which does not matter because load looks values up by key.
			out.writeInt(values.size());
			for(Enumeration e=values.keys();e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				out.writeUTF(key);
				// The key comes from the table itself, so the fallback of 0 is never used here.
				out.writeInt(get(key, 0));
			}
			writeRecord("Settings", bytes.toByteArray());
		}
		catch(Exception e){}
	}
	
	/**
	 * The first record of the named store, or null while it holds none.
	 */
	public static byte[] readRecord(String storeName) throws Exception
	{
		// Passing true creates the store when it does not exist, so a first run gets an empty
		// store and null rather than an exception.
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		byte[] data = rs.getNumRecords()>0 ? rs.getRecord(1) : null;
		rs.closeRecordStore();
		return data;
	}
	
	public static void writeRecord(String storeName, byte[] data) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		// Replacing record 1 in place keeps the store at one record however often it is written.
		if(rs.getNumRecords()>0)
			rs.setRecord(1, data, 0, data.length);
		else
			rs.addRecord(data, 0, data.length);
		rs.closeRecordStore();
	}
}
