/*
 * Contract for reading and changing a free mode. Each request reports through its own callback:
 * FreeModeInfo on success, and an error code when setting fails.
 */
package unnamed;

public interface FreeRequester {
	void requestGetFree(GetFreeCallback getFreeCallback);

	void requestSetFree(int freeType, SetFreeCallback callback);

	interface GetFreeCallback {
		void onLoadSuccess(FreeModeInfo freeModeInfo);

		void onLoadFail();
	}

	interface SetFreeCallback {
		void onSuccess(FreeModeInfo freeModeInfo);

		void onFail(String errCode);
	}

}
