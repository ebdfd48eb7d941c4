/*
 * Holds a status code, a message and nested policy details, each with a non-null default.
 */
package big.brother.comics.model

class PolicyInfoModel {

    var code = 0
    var msg = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
