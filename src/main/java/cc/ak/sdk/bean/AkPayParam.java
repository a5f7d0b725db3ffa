/*
 * Carries one purchase from the game to the pay plugin as plain fields; the setters check nothing.
 */
package cc.ak.sdk.bean;

public class AkPayParam {

    /**
     * Whole yuan. The 6 that AkSDKTest sets reaches the pay screen as amount "600" and goes to the
     * server as price=6. PlatformServer accepts only a positive number without leading zeros.
     */
    private int price; // yuan
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String extension;
    private String orderID;
    /**
     * The game's own bill number; AkSDKTest expects it back as cpOrderNo in the code 9 result.
     */
    private String cpBill;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }
}
