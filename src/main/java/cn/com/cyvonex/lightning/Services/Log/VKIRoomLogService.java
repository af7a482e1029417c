package cn.com.cyvonex.lightning.Services.Log;

/**
 * The room's log service, handed to the room's services (none of them writes to it yet).
 */
public interface VKIRoomLogService {
}
