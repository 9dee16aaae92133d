/*
 * Reads a small downloaded file that holds the service's JSON envelope and converts its
 * responseData into the requested type. parse acts only when the result type is File: it reads the
 * file at the path given as source, maps the text to RestResult with Gson, throws
 * FaqWebServiceException unless the code is 200, and otherwise converts responseData. The raw file
 * text goes into the error message only when the parser was built with debug enabled. The
 * isRawJSON flag is not consulted.
 */
package com.huawei.phoneservice.faq.base.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class FaqDownFileResultParser implements FaqIResultParser {
	private static final String TAG = "FaqDownFileResultParser";
	protected static final Gson gson = new Gson();
	private boolean isDebugConfig;

	public FaqDownFileResultParser(boolean isDebugConfig) {
		this.isDebugConfig = isDebugConfig;
	}


	public static class RestResult {
		public static final int INVALID_RESPONSE_CODE = Integer.MIN_VALUE;

		@SerializedName("responseCode")
		int responseCode = INVALID_RESPONSE_CODE;
		@SerializedName("responseDesc")
		String responseDesc;

		@SerializedName("responseData")
		JsonObject responsedata;

		public <T> T getData(Type type) throws JsonSyntaxException {
			JsonObject json = responsedata;
			return gson.fromJson(json, type);
		}

		public void throwError(String response) throws FaqWebServiceException {
			// For example "{}" gives "Illegal Response Data";
			// {"responseCode":404,"responseDesc":"x"} throws with code 404 and message "x"; a code
			// of 200 returns normally.
			if (responseCode == INVALID_RESPONSE_CODE) {
				throw new FaqWebServiceException(responseCode, "Illegal Response Data: " + response);
			} else if (200 != responseCode) {
				throw new FaqWebServiceException(responseCode, responseDesc);
			}
		}
	}


	private void closeStream(InputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			FaqLogger.e(TAG, "closeStream failed " + e.getMessage());
		}
	}

	private void closeReader(Reader reader) {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			FaqLogger.e(TAG, "closeReader failed " + e.getMessage());
		}
	}

	private String convertFileToString(String filePath) {
		StringBuilder content = new StringBuilder();
		BufferedReader bufferedReader = null;
		InputStream inputStream = null;
		InputStreamReader ris = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				// Only regular files shorter than 200 bytes are read; a larger file, a directory
				// or a missing path yields an empty string.
				if (file.isFile() && file.length() < 200) {
					inputStream = new FileInputStream(file);
					ris = new InputStreamReader(inputStream, FaqConstants.BYTES_ENCODING_TYPE);
					bufferedReader = new BufferedReader(ris);
					String line;
					// readLine drops line breaks, so the lines are joined with no separator, which
					// leaves JSON whitespace harmless.
					while ((line = bufferedReader.readLine()) != null) {
						content.append(line);
					}
				}
			}
		} catch (IOException e) {
			FaqLogger.e(TAG, e.getMessage());
		} finally {// 保证释放资源
			// Each close is attempted on its own, and any failure is only logged, so one failed
			// close does not skip the others.
			closeStream(inputStream);
			closeReader(ris);
			closeReader(bufferedReader);
		}
		return content.toString();
	}

	@Override
	public Object parse(Type resultType, String source, boolean isRawJSON) throws Throwable {
		if (resultType!=null) {
			if (resultType == File.class) {
				if (TextUtils.isEmpty(source)) {
					return null;
				}
				String fileContent = convertFileToString(source);
				// An empty string makes Gson return null, so a skipped or empty file ends in the
				// null check below rather than an exception.
				RestResult result = gson.fromJson(fileContent, RestResult.class);
				if(null == result){
					return null;
				}
				String strDebugInfo=isDebugConfig?fileContent:"";
				result.throwError(strDebugInfo);
				return result.getData(resultType);
			}
		}
		// A null result type, or any type other than File, yields null.
		return null;
	}
}
