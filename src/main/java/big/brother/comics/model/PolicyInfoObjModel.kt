/*
 * Holds policy record fields, each defaulting to zero or empty; toString prints only pageUrl.
 */
package big.brother.comics.model

class PolicyInfoObjModel {
    var id = 0
    var privUid = ""
    var privContent = ""
    var channelId = ""
    var channelName = ""
    var channelType = ""
    var pageUrl = ""
    var createDate = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
