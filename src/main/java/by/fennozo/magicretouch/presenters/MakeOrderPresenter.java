/*
 * Holds the fixed catalogue of retouch options for placing an order, in three lists: face edits,
 * body edits and two whole-photo options. Each list is filled by an anonymous ArrayList subclass
 * whose instance initializer adds the entries when the presenter is constructed. The constructor
 * then asks the app's Dagger component to set the API and preferences fields. Only the whole-photo
 * list has a public getter; the face and body getters are private and log each access through
 * Timber.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.EditorItem;
import by.fennozo.magicretouch.enums.EditorItemType;
import by.fennozo.magicretouch.presenterInterfaces.MakeOrderInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@InjectViewState
public class MakeOrderPresenter extends BasePresenter<MakeOrderInterface> {
    //region инъекции
    @Inject
    MagicRetouchApi retouchApi;

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    //endregion

    private List<EditorItem> faceItems = new ArrayList<EditorItem>() {{
        // Each entry takes a type, a display label, an icon name and a number. In list order the
        // face icons run icon17 to icon32, sixteen entries.
        add(new EditorItem(EditorItemType.FACE, "Убрать мешки под глазами", "icon17", 0.3));
        add(new EditorItem(EditorItemType.FACE, "Убрать красные глаза", "icon18", 0.7));
        add(new EditorItem(EditorItemType.FACE, "Изменить форму губ", "icon19", 0.5));
        add(new EditorItem(EditorItemType.FACE, "Увеличить глаза", "icon20", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Увеличить губы", "icon21", 0.5));
        add(new EditorItem(EditorItemType.FACE, "Худее лицо", "icon22", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Почистить кожу", "icon23", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Убрать морщины", "icon24", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Убрать тень с лица", "icon25", 0.7));
        add(new EditorItem(EditorItemType.FACE, "Закрасить седину", "icon26", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Увеличить объем", "icon27", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Убрать блеск с лица", "icon28", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Уменьшить нос", "icon29", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Меньше уши", "icon30", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Удалить брекеты", "icon31", 0.4));
        add(new EditorItem(EditorItemType.FACE, "Отбелить зубы", "icon32", 0.4));
    }};

    /**
     * Body entries use icon1 to icon16 in order, then icon33 for the last one; every list holds
     * only entries of its own EditorItemType.
     */
    private List<EditorItem> bodyItems = new ArrayList<EditorItem>() {{
        add(new EditorItem(EditorItemType.BODY, "Уменьшить бедра", "icon1", 0.3));
        add(new EditorItem(EditorItemType.BODY, "Убрать целлюлит", "icon2", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Стройнее ноги", "icon3", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Форма ягодиц", "icon4", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Подтянуть живот", "icon5", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Убрать тату", "icon6", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Стройнее талию", "icon7", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Убрать складки", "icon8", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Длиннее ноги", "icon9", 0.5));
        add(new EditorItem(EditorItemType.BODY, "Стройнее руки", "icon10", 0.5));
        add(new EditorItem(EditorItemType.BODY, "Увеличить мышцы", "icon11", 0.6));
        add(new EditorItem(EditorItemType.BODY, "Увеличить грудь", "icon12", 0.3));
        add(new EditorItem(EditorItemType.BODY, "Специально для мужчин(торс)", "icon13", 0.2));
        add(new EditorItem(EditorItemType.BODY, "Разгладить одежду", "icon14", 0.7));
        add(new EditorItem(EditorItemType.BODY, "Добавить загар", "icon15", 0.5));
        add(new EditorItem(EditorItemType.BODY, "Изменить цвет одежды", "icon16", 0.6));
        add(new EditorItem(EditorItemType.BODY, "Специально для мужчин (увеличить член)", "icon33", 0.6));

    }};

    /**
     * The initial capacity of 2 matches the two entries added. These are the only entries with a
     * null icon name, and both carry 3.0, larger than any number in the face or body lists, where
     * the largest is 0.7.
     */
    private List<EditorItem> moreItems = new ArrayList<EditorItem>(2) {{
        add(new EditorItem(EditorItemType.MORE, "Полная обработка на усмотрение дизайнера (лицо + тело)", null, 3.0));
        add(new EditorItem(EditorItemType.MORE, "Обработка, исходя из комментария клиента", null, 3.0));
    }};

    /**
     * Java runs the list initializers before this constructor body, so the three lists already
     * exist when the component sets the injected fields.
     */
    public MakeOrderPresenter() {
        //инъекция
        App.getInstance().getAppComponent().inject(this);
    }

    /**
     * Only delegates to BasePresenter; nothing is sent to the view on first attach.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * Returns the field itself, so a caller that changes the list changes what later calls see.
     */
    private List<EditorItem> getFaceItems() {
        Timber.d("getFaceItems");

        return faceItems;
    }

    private List<EditorItem> getBodyItems() {
        Timber.d("getBodyItems");

        return bodyItems;
    }

    /**
     * Same as the private getters: the returned list is the presenter's own, not a copy.
     */
    public List<EditorItem> getMoreItems() {
        return moreItems;
    }
}
