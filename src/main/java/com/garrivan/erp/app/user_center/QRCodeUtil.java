package com.garrivan.erp.app.user_center;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具：把文字编码成二维码图片（中间可放一个 logo）并保存为 JPEG 文件。
 */
public class QRCodeUtil {

	/**
	 * Encodes content as a width x height QR code, puts the logo (when given) in its middle at a fifth
	 * of the width, and writes it to filePath. Returns false when the content is empty or anything fails.
	 */
	public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
		if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
			return false;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// High correction keeps the code readable under the logo.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
				int logoWidth = width / 5;
				int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
				Bitmap scaled = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
				new Canvas(bitmap).drawBitmap(scaled, (width - logoWidth) / 2f, (height - logoHeight) / 2f, null);
			}
			FileOutputStream out = new FileOutputStream(filePath);
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
