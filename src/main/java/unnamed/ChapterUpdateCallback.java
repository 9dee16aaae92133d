package unnamed;

/**
 * Callback handed to IBookDownloadLogicService.updateChapterInfos when the local chapter list of a
 * book is refreshed. Nothing calls back on it yet, so it declares no methods.
 */
public interface ChapterUpdateCallback {
}
