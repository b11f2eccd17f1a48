package com.tortador.Pub2;

import android.content.Context;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PubFun 
{	
	/**
	 * Returns true without writing if the file already exists, which keeps its current content.
	 * Any exception gives false.
	 */
	public static boolean of_create_file(Context c,String as_file_name	,
			String as_file_default_content)
	{
		
		boolean z = true														;
		try 
		{
			
			String[] ls_list = c.fileList()										;
					
			for (int i = 0; i < ls_list.length; i++) 
			{
				if(ls_list[i].equals(as_file_name)) return z					;
			}
			
			try (FileOutputStream fs = 
				c.openFileOutput(as_file_name, Context.MODE_PRIVATE))
			{fs.write(as_file_default_content.getBytes())						;}
		} 
		catch (Exception e) 
		{z = false															;}
		return z																;
	}
	
	/**
	 * MODE_PRIVATE replaces the whole file. Returns false on any exception.
	 */
	public static boolean of_write_file(Context c, 
			String as_file_name, String as_content)
	{
		boolean z = false														;
		
		try 
		{
			try (FileOutputStream fs = 
				c.openFileOutput(as_file_name, Context.MODE_PRIVATE))
			{fs.write(as_content.getBytes())									;}
			z = true															;
		} 
		catch (Exception e) 
		{z = false															;}
		
		return z																;
	}
	
	public static String of_read_file(Context c,String as_file_name)
	{
		StringBuilder ls_ret = new StringBuilder("")							;
		String s = ""															;
		try 
		{	int li_begin = 0													;
			FileInputStream fi =
				c.openFileInput(as_file_name)									;
			// The 1000-byte chunks are gathered first, and the whole content is decoded and
			// trimmed once, so a character or a space at a chunk boundary stays as it is.
			byte[] b = new byte[1000]											;
			ByteArrayOutputStream lo_all = new ByteArrayOutputStream()			;
			int li_read															;
			
			while((li_read = fi.read(b, li_begin, 1000)) != -1)
			{
				lo_all.write(b, 0, li_read)										;
			}
			ls_ret.append(new String(lo_all.toByteArray()).trim())				;
			
			fi.close()															;
			
		}
		catch (Exception e) 
		{
			// A missing or unreadable file yields an empty string.
			return s															;
		}
		s = ls_ret.toString()													;
		return s																;
	}
	
	/**
	 * Uses the first opening tag and the first closing tag only. Returns "" if either is absent,
	 * or if the closing tag comes first.
	 * For example, ("<a>5</a>", "a") gives "5".
	 */
	public static String of_get_token(String as_cont,String as_key)
	{
		String ls_ret 	= ""														;
		String ls_token1= "<"+as_key+">"										;
		String ls_token2= "</"+as_key+">"										;
		int li_pos1		= 0														;
		int li_pos2		= 0														;
		li_pos1			= as_cont.indexOf(ls_token1)							;
		li_pos2			= as_cont.indexOf(ls_token2)							;
		if(li_pos1 >= 0 && li_pos2 > li_pos1)
		{
			li_pos1		= li_pos1 	+ 	ls_token1.length()					;
			ls_ret		= as_cont.substring(li_pos1,li_pos2)					;
		}
		return ls_ret															;
	}
	
	public static void of_create_file(String path 	, 
			String file_name	, 
			String cont)		
	{
		
		File dir = new File(path)													;
		if(!dir.exists()) dir.mkdirs()												;//如果不存在，创建路径
		
		// The slash is appended only after mkdirs, so it affects just the file path.
		if(!path.substring(path.length()-1).equals("/")) path+="/"					;
		
		try
		{
			try (FileOutputStream fs = new FileOutputStream(path+file_name))
			{fs.write(cont.getBytes())												;}//写入数据
		} 
		catch (Exception e)
		{
			Log.e("of_create_file", "of_create_file" + e.toString())				;
		}																	
		
	}
	
	public static void of_append_log(String cont)		
	{
		String cpu = System.currentTimeMillis()+""									;
		String path = "/sdcard/com.tortador.collect"								;
		// Dropping the last 7 digits of the millisecond clock starts a new file every 10,000,000
		// ms. For example, 1234567890123 gives debug_log_123456.txt.
		String file_name = "debug_log_"+cpu.substring(0, cpu.length() - 7)+".txt"	;
		
		File dir = new File(path)													;
		if(!dir.exists()) dir.mkdirs()												;//如果不存在，创建路径
		
		if(!path.substring(path.length()-1).equals("/")) path+="/"					;
		
		try
		{
			String s = "\r\n"+of_get_date_time()+"\r\n"+cont+"\r\n\r\n"				;
			try (FileOutputStream fs = new FileOutputStream(path+file_name,true))
			{fs.write(s.getBytes())													;}//写入数据
		} 
		catch (Exception e)
		{
			Log.e("of_create_file", "of_create_file" + e.toString())				;
		}																	
		
	}
	
	public static void of_toast(Context cont,String msg )
	{
		// A private thread with its own Looper lets a Toast be shown from any thread.
		// Looper.loop() does not return, so the thread stays alive.
		new Thread() 
		{
			@Override
			public void run()
			{
				Looper.prepare() 													;
				Toast.makeText(cont, msg, Toast.LENGTH_LONG).show()					;
				Looper.loop() 														;
			}
		}.start()																	;
	}
	
	public static String of_get_date_time()
	{
		Time t = new Time();
		t.setToNow(); 
		return t.format2445()												;
	}
}
