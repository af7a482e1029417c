package com.cyvonex.appengine.roomkit;

import com.cyvonex.appengine.module_controller.service.AECommonService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's room kit SDK (the class room that hosts a course page and the app's
 * engine services; its native room, RTC and courseware are not in the tree). The app registers
 * its engine services here at start-up; each room made afterwards creates one of each and binds
 * them to its controller.
 */
public final class AERoomKit {

    /** Makes one engine service for a room. */
    public interface ServiceFactory {
        AECommonService create(AERoomKitActivity room);
    }

    private static final List<ServiceFactory> FACTORIES = new ArrayList<>();

    private AERoomKit() {
    }

    /** A factory registered again (the same start-up code run once more) is kept once. */
    public static synchronized void register(ServiceFactory factory) {
        for (ServiceFactory known : FACTORIES) {
            if (known.getClass() == factory.getClass()) return;
        }
        FACTORIES.add(factory);
    }

    static synchronized List<ServiceFactory> factories() {
        return new ArrayList<>(FACTORIES);
    }
}
