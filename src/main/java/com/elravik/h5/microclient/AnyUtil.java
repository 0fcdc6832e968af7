/*
 * Reads and writes whole text files in an "anyutil" folder on external storage, and tests whether
 * a URL string looks like a payment deeplink. Both file methods work only when storage is mounted
 * and otherwise show a toast through the static application context. Read and write are symmetric:
 * writeFile appends a line separator and readFile drops the trailing one.
 */
package com.elravik.h5.microclient;

import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

public class AnyUtil {

	/**
	 * 读文件
	 * @param fileName SD卡anyutil目录下的文件名
	 * @return 文件内容，失败时为null
	 */
	public static String readFile(String fileName){
		String sd=Environment.getExternalStorageState();
		String saddr=null;
		// When storage is not mounted, saddr stays null and a toast is shown instead.
		if(sd.equals(Environment.MEDIA_MOUNTED)){
			File file = new File(Environment.getExternalStorageDirectory() 
					+ File.separator + "anyutil" + File.separator + fileName);
			
			// Creating the folder does not create the file, so a missing file still fails at the
			// FileInputStream and null is returned.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			Scanner scanner = null;
			StringBuilder buffer = new StringBuilder();

			try {
				scanner = new Scanner(new FileInputStream(file));
				while (scanner.hasNextLine()) {
					buffer.append(scanner.nextLine());
					// The separator goes only between lines, so "a\nb\n" reads back as "a\nb", and
					// an empty file gives "" rather than null.
					if (scanner.hasNextLine()) {
						buffer.append('\n');
					}
				}
				saddr = buffer.toString();
			} catch (Exception e) {
				// Any read failure is only printed, and the method returns null.
				e.printStackTrace();
			} finally {
				if (scanner != null) {
					scanner.close();
				}
			}			
		}else{
			Toast.makeText(APPAplication.getContextObject(),
					"读取失败，SD卡不存在！", Toast.LENGTH_LONG).show();
		}
		
		
		return saddr;		
	}
	
	/**
	 * 写文件
	 * @param content 写入的内容
	 * @param filename SD卡anyutil目录下的文件名
	 */
	public static void writeFile(String content,String filename){
		String sd=Environment.getExternalStorageState();
		if(sd.equals(Environment.MEDIA_MOUNTED)){
			
			File file=new File(Environment.getExternalStorageDirectory()  
					+ File.separator + "anyutil" + File.separator + filename);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			PrintStream ps = null;

			try {
				 ps = new PrintStream(new FileOutputStream(file, false));//no append
				// println adds a line separator, which readFile drops again.
				ps.println(content);
			} catch (Exception e) {
				// Write failures are only printed, so the caller gets no signal that nothing was
				// saved.
				e.printStackTrace();
			} finally {
				if (ps != null) {
					ps.close();
				}
			}
		
		}else{
			Toast.makeText(APPAplication.getContextObject(),
					"保存失败，SD卡不存在！", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 解析支付宝支付deeplink
	 * @param scheme 当前scheme
	 * @return 是否为支付宝deeplink
	 */
	public static boolean parseScheme(String scheme) {
		// scheme must not be null, since contains is called on it directly.
		boolean isZhifubao = false;
		// The joined form "platformapi/startapp" matches on every API level.
		if (scheme.contains("platformapi/startapp")) {
			isZhifubao = true;
		} else {
			// Above API 23 both words may appear anywhere in the string, so
			// "platformapi?x=startapp" matches, while on API 23 and below only the joined form
			// does.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				if (scheme.contains("platformapi")
						&& scheme.contains("startapp")) {
					isZhifubao = true;
				}
			}
		}
		return isZhifubao;
	}
}
