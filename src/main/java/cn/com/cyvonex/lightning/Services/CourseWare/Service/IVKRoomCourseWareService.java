package cn.com.cyvonex.lightning.Services.CourseWare.Service;

/**
 * The room service that feeds the courseware presenter.
 */
public interface IVKRoomCourseWareService {
}
