package cc.ak.sdk.bean;

/**
 * The role the game reports at createRole, enterGame and roleUpLevel; no channel reads it yet.
 */
public class AkRoleParam {
}
