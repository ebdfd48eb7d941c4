/*
 * Holds a response code, a message and a nested Obj carrying privContent text, alongside three int
 * code constants: 200, 0 and 1.
 */
package big.brother.comics.model;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;//成功

    public static final int ERRORCODE = 0;//失败

    public static final int USEREXISTCODE = 1;


    public Obj obj;

    public int code;

    public String msg;

    public static class Obj {
        public String privContent;
    }

}
