/*
 * Holds the string keys for Intent extras, so a sender and a receiver name each value through one
 * constant. Each key's text is its constant name in lower case, and every key differs.
 */
package by.fennozo.magicretouch.data;

public class IntentExtras {
    public static final String IMAGE_IN_BYTE_ARRAY = "image_in_byte_array";
    public static final String CREATE_ORDER_URL = "create_order_url";
    public static final String CREATE_ORDER_FILE_PATH = "create_order_file_path";
    public static final String CREATE_ORDER_SERVICES_ARRAY = "create_order_services_array";
    public static final String MODEL = "model";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_SUM = "order_sum";
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";
    public static final String ORDER_POSITION_IN_LIST = "order_position_in_list";
}
