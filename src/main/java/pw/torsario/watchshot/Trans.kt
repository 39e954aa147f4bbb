/*
 * Supplies every user-facing text of the app in two languages and picks one set by a language
 * code. Trans.get maps a code to one of two singleton objects, En or Ru, and both implement the
 * AppStrings interface, so callers read any text through that interface without knowing which
 * language is active. Nothing is shared or changed at run time: each value is a constant set once
 * when its object is first touched, and repeated calls to get hand back the same instance. Because
 * AppStrings is the only contract, a property declared there must be overridden in both objects or
 * the code will not compile.
 */
package pw.torsario.watchshot

/**
 * Holds no state of its own; it only groups the interface, the two language objects and the
 * selector.
 */
object Trans {
    /**
     * The test is an exact, case-sensitive string comparison, so only the code "ru" yields Ru;
     * "RU", "ru-RU", an empty string or any other value falls through to En. For example get("uk")
     * returns En, and get("ru") returns the same Ru object on every call.
     */
    fun get(lang: String): AppStrings = if (lang == "ru") Ru else En

    /**
     * Every member is a read-only String with no default, which forces each language object to
     * supply its own text for all of them; putting several declarations on one line with
     * semicolons is purely layout.
     */
    interface AppStrings {
        /**
         * title, subtitle and version carry the same literals in both languages, so editing one
         * means editing both objects to keep them in step.
         */
        val title: String; val subtitle: String; val version: String
        val serverActive: String; val waiting: String; val camera: String; val notSelected: String
        val settings: String; val changePoints: String; val installWatch: String
        val setup: String; val calibration: String; val reset: String; val done: String; val next: String; val close: String
        val region: String; val cis: String; val other: String
        
        /**
         * Each step comes as a pair, T for the heading and D for the body, and the headings embed
         * their own numbers, 1 through 12 across this line and the next three. Inserting or
         * reordering a step therefore means renumbering the heading texts in both objects.
         */
        val step1T: String; val step1D: String; val step2T: String; val step2D: String; val step3T: String; val step3D: String
        val step4T: String; val step4D: String; val step5T: String; val step5D: String; val step6T: String; val step6D: String
        /**
         * stepV_ entries concern the vertical layout and stepH_ entries the horizontal one,
         * matching the (V) and (H) tags inside the titles; each orientation gets a switch-to-video
         * point, a switch-to-photo point and a pause point.
         */
        val stepV_VidT: String; val stepV_VidD: String; val stepV_PicT: String; val stepV_PicD: String; val stepV_PauseT: String; val stepV_PauseD: String
        val stepH_VidT: String; val stepH_VidD: String; val stepH_PicT: String; val stepH_PicD: String; val stepH_PauseT: String; val stepH_PauseD: String
        
        /**
         * Short hints paired with the calibration steps. The shutter hints differ per orientation
         * through the red or blue target, while the switch and pause hints are shared by both
         * orientations.
         */
        val calibShutterHintV: String; val calibShutterHintH: String; val calibSwitchVidHint: String; val calibSwitchPicHint: String; val calibPauseHint: String
        /**
         * calibInst holds a single %s placeholder after a line break, so it must go through a
         * format call with exactly one argument; shown unformatted, the literal %s would appear on
         * screen.
         */
        val calibPort: String; val calibLand: String; val calibInst: String
        val toastReset: String; val openCam: String; val fixSettings: String; val loading: String
        val selectCam: String; val back: String; val instr: String; val fixTitle: String; val exit: String

        /**
         * Texts for putting the companion app on the watch: two bullet notes, an error line with a
         * contact handle, and four numbered step pairs whose numbers, like the phone steps, live
         * inside the strings.
         */
        val watchAutoModel: String; val watchMinOS: String; val watchError: String
        val watchStep1T: String; val watchStep1D: String; val watchStep2T: String; val watchStep2D: String
        val watchStep3T: String; val watchStep3D: String; val watchStep4T: String; val watchStep4D: String

        /**
         * Labels for the optional video control and the pause-button option, plus the title and
         * body text for the notification.
         */
        val videoMode: String; val videoEnable: String; val usePauseMode: String; val usePauseDesc: String
        val notifTitle: String; val notifDesc: String

        /**
         * statusVert and statusHor end in a colon and a space so a value such as yes or no can be
         * appended directly; yes and no are upper-case in both languages.
         */
        val tabMain: String; val tabSettings: String
        val camCheckTitle: String; val camCheckDesc: String
        val downloadPhotoTitle: String; val downloadPhotoDesc: String
        val statusVert: String; val statusHor: String; val yes: String; val no: String
        val statusSystem: String

        /**
         * Labels for the screen that lists several cameras, marks one as default or active,
         * deletes one or reopens its calibration points.
         */
        val manageCameras: String; val addCamera: String; val defaultCamera: String; val deleteCamera: String; val editCalibration: String; val activeCamera: String

        /**
         * Texts for an update offer with two download choices, a direct one and a mirror, plus a
         * postpone button and a changelog heading.
         */
        val updateAvailable: String; val updateNow: String; val updateMirror: String; val updateLater: String; val changelog: String

        /**
         * The only member that is an address rather than display text; the two objects return
         * different pages, so each language points at its own site.
         */
        val websiteUrl: String
    }

    /**
     * Default language: get returns it for every code other than "ru".
     */
    object En : AppStrings {
        /**
         * version is only the letter v, with no number of its own.
         */
        override val title = "watchshot"; override val subtitle = "remote control engine"; override val version = "v"
        override val serverActive = "SERVER ACTIVE"; override val waiting = "waiting for commands"; override val camera = "CAMERA"; override val notSelected = "not selected"
        override val settings = "SETTINGS"; override val changePoints = "manage cameras"; override val installWatch = "install on watch"
        override val setup = "setup"; override val calibration = "CALIBRATION"; override val reset = "RESET"; override val done = "DONE"; override val next = "NEXT"; override val close = "close"
        override val region = "region selection"; override val cis = "russia & cis"; override val other = "global"
        
        /**
         * Descriptions 1 to 3 state why each system permission is needed (click service,
         * unrestricted battery, drawing over other apps), so the reasons shown to the user must be
         * updated whenever the set of permissions changes.
         */
        override val step1T = "1. Click Service"; override val step1D = "Enable 'WatchShot' in Accessibility settings. This is required to simulate button presses for your camera."
        override val step2T = "2. Background Work"; override val step2D = "Select 'Unrestricted' in battery settings. This prevents the phone from closing the app when screen is off."
        override val step3T = "3. Display Over Apps"; override val step3D = "Allow 'Draw over apps'. This lets the app show calibration marks over your camera interface."
        override val step4T = "4. Select Camera"; override val step4D = "Tap here and pick the specific camera app you use on this device."
        /**
         * Red marks the portrait target and blue the landscape one; these colour words must stay
         * consistent with the calibration hints below, in both languages.
         */
        override val step5T = "5. Shutter (Portrait)"; override val step5D = "Hold your phone vertically. In your camera app, drag the RED target exactly to the center of the shutter button."
        override val step6T = "6. Shutter (Landscape)"; override val step6D = "Rotate your phone horizontally. Drag the BLUE target to the center of the shutter button."
        override val stepV_VidT = "7. Switch to Video (V)"; override val stepV_VidD = "Select 'PHOTO' mode in your camera. Place the red dot on the 'VIDEO' button or label to enable mode switching."
        override val stepV_PicT = "8. Switch to Photo (V)"; override val stepV_PicD = "Select 'VIDEO' mode in your camera. Place the red dot on the 'PHOTO' button or label to enable switching back."
        /**
         * The '||' text stands for the pause dot the user drags; the same marker appears in the
         * Russian pause steps.
         */
        override val stepV_PauseT = "9. Pause Button (V)"; override val stepV_PauseD = "Start video recording in your camera. Place the '||' dot on the pause button that appeared."
        override val stepH_VidT = "10. Switch to Video (H)"; override val stepH_VidD = "Rotate phone horizontally. Select 'PHOTO' mode and place the blue dot on the 'VIDEO' switch."
        override val stepH_PicT = "11. Switch to Photo (H)"; override val stepH_PicD = "Rotate phone horizontally. Select 'VIDEO' mode and place the blue dot on the 'PHOTO' switch."
        override val stepH_PauseT = "12. Pause Button (H)"; override val stepH_PauseD = "Rotate phone horizontally. Start video recording and place the '||' dot on the pause button."

        override val calibShutterHintV = "Drag the red target to the shutter button"
        override val calibShutterHintH = "Drag the blue target to the shutter button"
        override val calibSwitchVidHint = "Switch to PHOTO mode and drag dot to VIDEO label"
        override val calibSwitchPicHint = "Switch to VIDEO mode and drag dot to PHOTO label"
        override val calibPauseHint = "Start recording and drag dot to PAUSE button"
        /**
         * calibPort and calibLand are the orientation headings; toastReset on the next line reads
         * as a short confirmation that a value is already in place.
         */
        override val calibPort = "VERTICAL"; override val calibLand = "HORIZONTAL"; override val calibInst = "Instructions:\n%s"
        override val toastReset = "already set"; override val openCam = "open camera"; override val fixSettings = "settings changed. please fix them."; override val loading = "loading..."
        override val selectCam = "select camera"; override val back = "back"; override val instr = "instructions:"; override val fixTitle = "notice"; override val exit = "exit"
        
        override val watchAutoModel = "• model detected automatically"
        override val watchMinOS = "• min zepp os 3.0"
        /**
         * The same contact handle appears in both language objects, so any change to it must be
         * made twice.
         */
        override val watchError = "error? tg @example_support"
        override val watchStep1T = "1. dev mode"; override val watchStep1D = "zepp → about. tap logo until enabled."
        override val watchStep2T = "2. general menu"; override val watchStep2D = "profile → watch → developer mode."
        override val watchStep3T = "3. scanner"; override val watchStep3D = "in dev mode tap '+' → 'scan'."
        override val watchStep4T = "4. QR scan"; override val watchStep4D = "scan qr to install."

        override val videoMode = "video mode"
        override val videoEnable = "video control (beta)"
        override val usePauseMode = "use pause button"
        override val usePauseDesc = "add video pause calibration"
        override val notifTitle = "WatchShot Active"
        override val notifDesc = "Waiting for commands"

        override val tabMain = "main"
        override val tabSettings = "settings"
        override val camCheckTitle = "Camera Check"
        override val camCheckDesc = "Ignore commands if camera is closed"
        override val downloadPhotoTitle = "Download photo"
        override val downloadPhotoDesc = "Request photo after shutter"
        override val statusVert = "Vertical: "
        override val statusHor = "Horizontal: "
        override val yes = "YES"
        override val no = "NO"
        override val statusSystem = "system status"

        override val manageCameras = "Manage Cameras"
        override val addCamera = "Add Camera"
        override val defaultCamera = "Default"
        override val deleteCamera = "Delete"
        override val editCalibration = "Setup Points"
        override val activeCamera = "Active Camera"

        override val updateAvailable = "Update available"
        override val updateNow = "Download"
        override val updateMirror = "Download (mirror)"
        override val updateLater = "Later"
        override val changelog = "Changelog"

        /**
         * The English page path carries a language segment that the Russian one lacks.
         */
        override val websiteUrl = "https://site.example/zeppos/watchshot/en"
    }

    /**
     * Chosen only when get receives exactly "ru". It overrides every member with Russian text
     * except the shared title, subtitle and version, and its descriptions run noticeably longer
     * than the English ones, so layouts need room for them.
     */
    object Ru : AppStrings {
        override val title = "watchshot"; override val subtitle = "remote control engine"; override val version = "v"
        override val serverActive = "СЕРВИС АКТИВЕН"; override val waiting = "ожидание команд"; override val camera = "КАМЕРА"; override val notSelected = "не выбрана"
        override val settings = "НАСТРОЙКИ"; override val changePoints = "настройка камер"; override val installWatch = "приложение на часы"
        override val setup = "настройка"; override val calibration = "КАЛИБРОВКА"; override val reset = "СБРОС"; override val done = "ГОТОВО"; override val next = "ДАЛЕЕ"; override val close = "закрыть"
        override val region = "выбор региона"; override val cis = "россия и снг"; override val other = "global / другие"
        
        /**
         * The Russian step descriptions add more explanation than the English ones; for example,
         * step 2 spells out that without unrestricted battery use the link to the watch is lost.
         */
        override val step1T = "1. Служба кликов"; override val step1D = "Найдите в списке и включите 'WatchShot'. Это нужно, чтобы приложение могло само нажимать на кнопку затвора вместо вас по команде с часов."
        override val step2T = "2. Работа в фоне"; override val step2D = "В настройках батареи выберите 'Без ограничений'. Если этого не сделать, телефон закроет программу в фоне и связь с часами пропадет."
        override val step3T = "3. Поверх всех окон"; override val step3D = "Разрешите приложению рисовать поверх других окон. Это нужно, чтобы вы видели настроечные мишени прямо поверх интерфейса камеры."
        override val step4T = "4. Выбор камеры"; override val step4D = "Нажмите и выберите из списка именно то приложение камеры, которым вы пользуетесь на этом телефоне для съемки."
        override val step5T = "5. Кнопка фото (Портрет)"; override val step5D = "Держите телефон ВЕРТИКАЛЬНО. В приложении камеры наведите КРАСНУЮ мишень точно в центр круглой кнопки, которой вы обычно делаете фото."
        override val step6T = "6. Кнопка фото (Альбом)"; override val step6D = "Поверните телефон ГОРИЗОНТАЛЬНО. В приложении камеры наведите СИНЮЮ мишень точно в центр кнопки затвора."
        override val stepV_VidT = "7. Переход в видео (V)"; override val stepV_VidD = "В приложении камеры выберите режим 'ФОТО'. Поместите красную точку на кнопку или надпись 'ВИДЕО', чтобы телефон мог переключиться в режим записи."
        override val stepV_PicT = "8. Переход в фото (V)"; override val stepV_PicD = "В приложении камеры выберите режим записи 'ВИДЕО'. Поместите красную точку на кнопку или надпись 'ФОТО', чтобы можно было вернуться обратно в режим фото."
        /**
         * Describes the pause button in words as two bars before naming the '||' dot, where the
         * English text only names the dot.
         */
        override val stepV_PauseT = "9. Кнопка паузы (V)"; override val stepV_PauseD = "В приложении камеры начните запись видео. Когда на экране появится кнопка паузы (две полоски), наведите на неё настроечную точку '||'."
        override val stepH_VidT = "10. Переход в видео (H)"; override val stepH_VidD = "Поверните телефон горизонтально. Выберите в камере режим 'ФОТО' и наведите настроечную синюю точку на кнопку или надпись 'ВИДЕО'."
        override val stepH_PicT = "11. Переход в фото (H)"; override val stepH_PicD = "Поверните телефон горизонтально. Выберите в камере режим 'ВИДЕО' и наведите настроечную синюю точку на кнопку или надпись 'ФОТО'."
        override val stepH_PauseT = "12. Кнопка паузы (H)"; override val stepH_PauseD = "Поверните телефон горизонтально. Начните запись видео и наведите настроечную точку '||' прямо на кнопку паузы."

        override val calibShutterHintV = "Наведите красную мишень в центр кнопки затвора"
        override val calibShutterHintH = "Наведите синюю мишень в центр кнопки затвора"
        override val calibSwitchVidHint = "Включите режим ФОТО и наведите точку на надпись ВИДЕО"
        override val calibSwitchPicHint = "Включите режим ВИДЕО и наведите точку на надпись ФОТО"
        override val calibPauseHint = "Начните запись видео и наведите точку на кнопку ПАУЗА"
        /**
         * calibInst keeps the same single %s placeholder as in En, so both variants accept the
         * same format argument.
         */
        override val calibPort = "ВЕРТИКАЛЬНО"; override val calibLand = "ГОРИЗОНТАЛЬНО"; override val calibInst = "Инструкция:\n%s"
        override val toastReset = "уже готово"; override val openCam = "открыть камеру"; override val fixSettings = "настройки изменились. исправьте их."; override val loading = "загрузка..."
        override val selectCam = "выберите камеру"; override val back = "назад"; override val instr = "инструкция:"; override val fixTitle = "внимание"; override val exit = "выход"
        
        override val watchAutoModel = "• модель часов определится автоматически"
        override val watchMinOS = "• минимум zepp os 3.0"
        override val watchError = "ошибка? tg @example_support"
        /**
         * These watch steps name a slightly different menu path than the English ones, for example
         * an extra settings level in step 1 and a general section in step 2, so they are not
         * literal translations.
         */
        override val watchStep1T = "1. dev mode"; override val watchStep1D = "zepp → настройки → о программе. тапайте по лого."
        override val watchStep2T = "2. меню"; override val watchStep2D = "профиль → часы → общие → режим разработчика."
        override val watchStep3T = "3. сканер"; override val watchStep3D = "в режиме разработчика '+' → 'сканировать'."
        override val watchStep4T = "4. QR-код"; override val watchStep4D = "отсканируйте код для установки."

        override val videoMode = "видео режим"
        override val videoEnable = "управление видео (бета)"
        override val usePauseMode = "кнопка паузы"
        override val usePauseDesc = "добавить калибровку паузы видео"
        override val notifTitle = "WatchShot активен"
        override val notifDesc = "Ожидание команд с часов"

        override val tabMain = "главная"
        override val tabSettings = "настройки"
        override val camCheckTitle = "Проверка камеры"
        override val camCheckDesc = "Блокировать команды, если камера закрыта"
        override val downloadPhotoTitle = "Скачивать фото"
        override val downloadPhotoDesc = "Запрашивать снимок после затвора"
        override val statusVert = "Вертикально: "
        override val statusHor = "Горизонтально: "
        override val yes = "ДА"
        override val no = "НЕТ"
        override val statusSystem = "системный статус"

        override val manageCameras = "Управление камерами"
        override val addCamera = "Добавить камеру"
        override val defaultCamera = "По умолчанию"
        override val deleteCamera = "Удалить"
        override val editCalibration = "Настроить точки"
        override val activeCamera = "Активная камера"

        override val updateAvailable = "Доступно обновление"
        override val updateNow = "Скачать"
        override val updateMirror = "Скачать (зеркало)"
        override val updateLater = "Позже"
        override val changelog = "Список изменений"

        /**
         * Unlike En, this address has no trailing language segment.
         */
        override val websiteUrl = "https://site.example/zeppos/watchshot"
    }
}
