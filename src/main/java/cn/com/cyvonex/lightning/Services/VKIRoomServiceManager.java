package cn.com.cyvonex.lightning.Services;

/**
 * The manager of the room's services, handed to each service (none of them calls it yet).
 */
public interface VKIRoomServiceManager {
}
