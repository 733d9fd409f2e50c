/*
 * Saves a server address, company name and code with SaveIPConfiguration and reads them back
 * through getUserInfo. It then overwrites the private file with other bytes, to show that a file
 * it cannot read gives null instead of throwing.
 */
package com.gartatia.libraries.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garrivan.erp.AppTestSupport;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved company (server address, name, code): kept encrypted in a private file. */
@RunWith(RobolectricTestRunner.class)
public class SaveIPConfigurationTest {

	@Test
	public void savedCompanyReadsBackAndCorruptFileReadsAsNull() throws Exception {
		Context context = AppTestSupport.context();
		// Before anything is saved, the read gives null.
		assertNull(SaveIPConfiguration.getUserInfo(context));
		SaveIPConfiguration.saveIPConfiguration(context, "http://10.1.2.3:8080", "华城混凝土有限公司", "GRV");
		IPConfiguration saved = SaveIPConfiguration.getUserInfo(context);
		assertEquals("http://10.1.2.3:8080 华城混凝土有限公司 GRV", saved.ipAddress + " " + saved.customerName + " " + saved.customerNumber);

		// Opening with MODE_PRIVATE and no append flag replaces the whole file, so only these
		// plain bytes remain.
		FileOutputStream out = context.openFileOutput("IPConfiguration", Context.MODE_PRIVATE);
		out.write("not what was saved".getBytes());
		out.close();
		assertNull(SaveIPConfiguration.getUserInfo(context));
	}
}
