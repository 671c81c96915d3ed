/*
 * Search contract for a music source: by title alone, or by keyword plus page number.
 */
package com.dorbemex.music.provider;

import java.util.List;

public interface IMusicProvider {

    List<MusicInfo> search(String title);

    List<MusicInfo> search(String keyword, int page);
}
