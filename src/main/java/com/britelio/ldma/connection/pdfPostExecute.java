package com.britelio.ldma.connection;

/**
 * Implemented by the UI to open the file once pdfHTTPAsyncTask ends, whether or not the download
 * succeeded.
 */
public interface pdfPostExecute {
	//Called after pdf is downloaded
	public void PostExecute(String file_name);
}
