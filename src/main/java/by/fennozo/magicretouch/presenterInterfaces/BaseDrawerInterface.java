/*
 * Drawer-hosting view contract: select or deselect this screen's drawer item.
 */
package by.fennozo.magicretouch.presenterInterfaces;

public interface BaseDrawerInterface extends BaseInterface {

    void selectItemInDrawer();

    void deselectItemInDrawer();
}
