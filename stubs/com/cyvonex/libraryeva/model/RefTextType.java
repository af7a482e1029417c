package com.cyvonex.libraryeva.model;

/** Stand-in (libraryeva speech-evaluation SDK, not served): what kind of text is evaluated. */
public enum RefTextType {
    vad, ai_talk, en_word, en_sentence, en_chapter, en_recognition, en_rt_recognition,
    cn_word, cn_sentence, cn_chapter, cn_recognition, cn_rt_recognition
}
