/*
 * Plain holder of two public string ids, read and written directly with no checks.
 */
package cn.com.cyvonex.openplayback.account;

/**
 * The open class and the student whose replay is requested.
 */
public class ParamsConfig {
    public String classId;
    public String studentId;
}
