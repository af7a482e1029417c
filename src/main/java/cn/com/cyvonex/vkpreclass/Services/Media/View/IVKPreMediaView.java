/*
 * Contract through which the room hands the media column its word list.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import java.util.List;

/**
 * The media column of the preview room: the class's vocabulary.
 */
public interface IVKPreMediaView {
    void setWords(List<String> words);
}
