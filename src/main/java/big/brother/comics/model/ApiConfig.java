/*
 * Holds the server base address and two relative endpoint paths as string constants; baseUrl ends
 * in a slash and the paths start without one.
 */
package big.brother.comics.model;

public class ApiConfig {

    /**
     * 请求接口
     */
    public static final String baseUrl = "http://api.example/m/";


    /**
     * 获取隐私政策
     */
    public static final String getPolicyInfo = "api/getPolicyInfo";

    /**
     * 按 key 查询配置
     */
    public static final String queryConfigByKey = "api/queryConfigByKey";

}
