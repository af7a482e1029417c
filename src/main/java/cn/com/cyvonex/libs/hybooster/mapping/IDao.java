package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Marks the table access classes run by DaoCenter.
 */
interface IDao {
}
