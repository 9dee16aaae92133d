// Stand-in for the VolcEngine TTM player's IMediaDataSource: a data source that the native player reads from.
// Only the type is used here.
package com.ss.ttm.player;

public interface IMediaDataSource {
}
