/*
 * Tests AnyUtil's file helpers on Robolectric's simulated external storage: a round trip keeps a
 * newline, a missing file reads as null, and a removed card gives a toast and null.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnyUtilTest {

	@Test
	public void writeThenReadKeepsContent() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AnyUtil.writeFile("token 42\nnext", "state.txt");
		assertEquals("token 42\nnext", AnyUtil.readFile("state.txt"));
		assertNull(AnyUtil.readFile("missing.txt"));
	}

	@Test
	public void noCardToastsAndReadsNull() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the card removed readFile returns null and shows the toast checked below.
		assertNull(AnyUtil.readFile("state.txt"));
		assertEquals("读取失败，SD卡不存在！", ShadowToast.getTextOfLatestToast());
	}
}
