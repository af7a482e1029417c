/*
 * Lists the build's module classes for HyperEngine's static initializer, which registers each one
 * in list order.
 */
package com.cyvonex.libs.hyper;

import java.util.List;

/**
 * The {@link Module} classes of the build that are registered when the bridge starts, one line
 * each (as an annotation processor would list them; none runs here). A module the app registers
 * itself at start-up ({@code HyperEngine.register(X.class)}) needs no line. One class per module
 * name.
 */
final class HyperModuleTable {

    private HyperModuleTable() {
    }

    static void loadInto(List<Class<? extends HyperModule>> modules) {
        // The trailing comments only mirror the page-visible names; registration reads the name
        // from each class's @Module.
        modules.add(com.cyvonex.vipenglish.web.function.AudioClass.class);              // audio
        modules.add(com.cyvonex.vipenglish.commonbus.bean.hyper.Ipadcommon.class);      // ipadcommon
        modules.add(com.cyvonex.vipenglish.web.function.Phone.class);                   // phone
        modules.add(com.cyvonex.vipenglish.web.function.Speecheva.class);               // speecheva
        modules.add(com.cyvonex.vipenglish.web.function.StatusBar.class);               // statusBar
        modules.add(com.cyvonex.vipenglish.web.function.VEProgress.class);              // veProgress
        modules.add(com.cyvonex.vipenglish.web.function.VLogProtocol.class);            // vlog
        modules.add(com.cyvonex.vipenglish.web.function.VLogReviewProtocol.class);      // vlogReview
        modules.add(com.cyvonex.app.uicomponents.hybrid.Gallery.class);                  // gallery
        modules.add(com.cyvonex.vipenglish.web.function.VideoClass.class);              // video
        modules.add(com.cyvonex.sdk.ppt.hybrid.RoomModule.class);                         // room
        modules.add(com.cyvonex.vipenglish.web.function.User.class);                    // user
        modules.add(com.cyvonex.vipenglish.web.function.Photo.class);                   // photo
    }
}
