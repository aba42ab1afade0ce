package com.up72.utils;

/**
 * 库的全局配置，应用可在启动时改写（如 RESULT_STATE、JSON_STATE_SUCCESS）
 */
public class Constants {

    /** 请求参数中存放请求地址的关键字 */
    public static String URL = "url";

    /** 返回数据中状态码的字段名 */
    public static String RESULT_STATE = "status";

    /** 返回数据中提示信息的字段名 */
    public static String RESULT_ERRORMSG = "msg";

    /** 返回数据中数据体的字段名 */
    public static String RESULT_BODY = "data";

    /** 成功的状态码 */
    public static int JSON_STATE_SUCCESS = 10000;

    /** 失败的状态码（解析异常等本地错误） */
    public static int JSON_STATE_FAILURE = -1;

    /** 网络请求失败时的提示 */
    public static String ERROR = "网络连接失败";

    /** 分页时每页的条数 */
    public static int PAGESIZE = 10;

    /** 数据库名称 */
    public static String DB_NAME = "up72.db";

    /** SharedPreferences 文件名 */
    public static String FILE_CACHE_NAME = "up72_cache";

    /** 加密值存放的参数/请求头关键字 */
    public static String HEADER_ENCRYPT_KEY = "encryptValue";

    /** 默认加密密钥，不足24位时不加密 */
    public static String ENCRYPT_KEY = "";

    /** 网络状态改变时发送的消息内容 */
    public static String CONNECT_STATE = "connect_state";
}
