/*
 * Holds shared constants: a ratio pair and fixed Russian texts for order statuses. All of them are
 * compile-time constants, which callers inline.
 */
package by.fennozo.magicretouch.data;

public class Constants {
    /**
     * With width 320 and height 200, the ratio reduces to 8:5.
     */
    public static final int HEIGHT_RATIO = 200;
    public static final int WIDTH_RATIO = 320;
    public static final String STATUS_CANCELED = "Отменён";
    public static final String STATUS_CANCELED_BY_ADMIN = "Отменён администрацией";
    public static final String STATUS_FINISHED = "Закончен";
    public static final String STATUS_IN_QUEUE = "В очереди";
    public static final String STATUS_IN_QUEUE_PRIORITY_ORDER = "В очереди, приоритетный заказ";
    public static final String STATUS_IN_WAITING_FOR_ACCEPTING_BY_USER = "Ожидание подтверждения";
    public static final String STATUS_IN_WORK = "В работе";
}
