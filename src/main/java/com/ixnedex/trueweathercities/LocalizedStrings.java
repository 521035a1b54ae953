/*
 * Holds a fixed table of user-facing text in 23 languages and hands out the entry for the selected
 * language. The constructor fills twelve parallel String arrays of 23 entries each. One shared
 * int, index, picks the same position in every array and, through getLocale, a matching Locale.
 * Each text getter first forces index back to 0 when it lies outside the array bounds, then
 * returns its entry; getLocale only reads index and maps -1 to the JVM default locale. Because the
 * getters rewrite index, calling any of them before getLocale changes what getLocale returns for
 * an out-of-range value such as -1.
 */
package com.ixnedex.trueweathercities;

import java.util.Locale;

/**
 * Declared final, so it cannot be subclassed. Its state is mutable and visible outside the class:
 * the arrays are public, and index and the locale fields are package-visible, so other code in the
 * package can change the selection directly.
 */
public final class LocalizedStrings {
	/**
	 * Built once per instance from language and country codes. getLocale returns enUsLocale only
	 * as its fallback for an index that matches none of -1 through 22. Index 0 returns the library
	 * constant Locale.US instead, which is equal to this value.
	 */
	Locale enUsLocale = new Locale("en", "US");
	
	/**
	 * Declaration order is not lookup order; getLocale is the only mapping from index to locale.
	 * For example, index 19 gives ptPtLocale and index 20 gives koKoLocale, although koKoLocale is
	 * declared first.
	 */
	Locale itItLocale = new Locale("it", "IT");
	Locale ruRuLocale = new Locale("ru", "RU");
	Locale esEsLocale = new Locale("es", "ES");
	Locale frFrLocale = new Locale("fr", "FR");
	Locale deDeLocale = new Locale("de", "DE");
	Locale nlNlLocale = new Locale("nl", "NL");
	Locale noNoLocale = new Locale("no", "NO");
	Locale csCzLocale = new Locale("cs", "CZ");
	Locale arAeLocale = new Locale("ar", "AE");
	Locale thThLocale = new Locale("th", "TH");
	Locale trTrLocale = new Locale("tr", "TR");
	Locale plPlLocale = new Locale("pl", "PL");
	Locale huHuLocale = new Locale("hu", "HU");
	Locale fiFiLocale = new Locale("fi", "FI");
	Locale skSkLocale = new Locale("sk", "SK");
	Locale hiInLocale = new Locale("hi", "IN");
	Locale jaJpLocale = new Locale("ja", "JP");
	Locale roRoLocale = new Locale("ro", "RO");
	Locale koKoLocale = new Locale("ko", "KO");
	Locale ptPtLocale = new Locale("pt", "PT");
	Locale ptBrLocale = new Locale("pt", "BR");
	Locale bgBgLocale = new Locale("bg", "BG");
	
	/**
	 * Allocated here rather than in the constructor because field initializers run before the
	 * constructor body, so the array already exists when the constructor writes into it. Its
	 * length, 23, is the bound that every getter checks, so every other array must keep at least
	 * this many entries or a getter can throw ArrayIndexOutOfBoundsException.
	 */
	public String[] feelsLikeLabels = new String[23];
	/**
	 * Stays null until the constructor assigns it. Like the arrays below, it is public, so outside
	 * code can replace or edit entries, and it must keep the same position-to-language order as
	 * feelsLikeLabels.
	 */
	public String[] windLabels;
	public String[] humidityLabels;
	public String[] updatedLabels;
	public String[] noInternetMessages;
	public String[] pleaseWaitMessages;
	public String[] noPositionMessages;
	public String[] enterCityHints;
	public String[] enterCityMessages;
	public String[] maximumLabels;
	public String[] minimumLabels;
	/**
	 * Entries here and in the message arrays are complete texts without a trailing separator. Most
	 * label arrays end their entries with a colon or a space so a value can follow.
	 */
	public String[] moonNames;

	// Selected language, used as index into the label arrays
	int index = 0;
	
	/**
	 * Package-private, so only classes in this package can construct it. An entry's position is
	 * its only link to a language. Adding a language therefore means adding an entry at the same
	 * position in all twelve arrays and a new branch in getLocale. Each new String(...) creates a
	 * distinct object equal to its literal, so entries must be compared with equals, not ==.
	 */
	LocalizedStrings(){
		// Position 0 is where index starts and what every getter falls back to when index is out
		// of range.
		feelsLikeLabels[0] = new String("Feels like: ");
		feelsLikeLabels[1] = new String("Temperatura percepita: ");
		feelsLikeLabels[2] = new String("Температура с учетом ветра: ");
		feelsLikeLabels[3] = new String("Sensación térmica: ");
		feelsLikeLabels[4] = new String("Feels like: ");
		feelsLikeLabels[5] = new String("Gefühlte Temperatur: ");
		feelsLikeLabels[6] = new String("Voelt als: ");
		feelsLikeLabels[7] = new String("Føles som: ");
		feelsLikeLabels[8] = new String("Pocitová teplota : ");
		feelsLikeLabels[9] = new String("Windchill ");
		feelsLikeLabels[10] = new String("ลมหนาว");
		feelsLikeLabels[11] = new String("Rüzgar Etkisi: ");
		feelsLikeLabels[12] = new String("Czynnik chłodzący wiatru: ");
		feelsLikeLabels[13] = new String("Hőérzet: ");
		feelsLikeLabels[14] = new String("Feels like: ");
		feelsLikeLabels[15] = new String("Pocitová teplota : ");
		feelsLikeLabels[16] = new String("की तरह लगता है : ");
		feelsLikeLabels[17] = new String("ような感じ。 ");
		feelsLikeLabels[18] = new String("Vânt rece: ");
		// Positions 19 and 21 hold identical text in every array. The two languages differ only in
		// the Locale that getLocale returns for them, ptPtLocale versus ptBrLocale.
		feelsLikeLabels[19] = new String("Sensação Térmica: ");
		feelsLikeLabels[20] = new String("풍속 냉각: ");
		feelsLikeLabels[21] = new String("Sensação Térmica: ");
		feelsLikeLabels[22] = new String("Усеща се като: ");
		
		// Sized to 23 to match feelsLikeLabels, because getWind checks index only against
		// feelsLikeLabels.length.
		windLabels = new String[23];
		windLabels[0] = new String("Wind: ");
		windLabels[1] = new String("Vento: ");
		windLabels[2] = new String("Ветер: ");
		windLabels[3] = new String("Viento: ");
		windLabels[4] = new String("Vent: ");
		windLabels[5] = new String("Wind: ");
		windLabels[6] = new String("Wind: ");
		windLabels[7] = new String("Vind:");
		windLabels[8] = new String("Vítr: ");
		// Position 9 entries in this and the later arrays are written as Unicode escapes. javac
		// turns these into characters before parsing, so they yield the same String as typed
		// characters and do not depend on the encoding of the source file.
		windLabels[9] = new String("\u0627\u0644\u0631\u064a\u0627\u062d: ");
		windLabels[10] = new String("ลม: ");
		windLabels[11] = new String("Rüzgar: ");
		windLabels[12] = new String("Wiatr: ");
		windLabels[13] = new String("Szélerősség: ");
		windLabels[14] = new String("Tuuli: ");
		windLabels[15] = new String("Rýchlosť vetra: ");
		windLabels[16] = new String("हवा ");
		windLabels[17] = new String("風 ");
		windLabels[18] = new String("Vânt: ");
		windLabels[19] = new String("Vento: ");
		windLabels[20] = new String("바람: ");
		windLabels[21] = new String("Vento: ");
		windLabels[22] = new String("Вятър: ");

		
		// getHumidity never checks this array's own length, so keeping exactly 23 entries here is
		// what prevents an out-of-range read.
		humidityLabels = new String[23];
		humidityLabels[0] = new String("Humidity: ");
		humidityLabels[1] = new String("Umidità: ");
		humidityLabels[2] = new String("Влажность: ");
		humidityLabels[3] = new String("Humedad: ");
		humidityLabels[4] = new String("Humidité: ");
		humidityLabels[5] = new String("Luftfeuchtigkeit: ");
		humidityLabels[6] = new String("Vochtigheid: ");
		humidityLabels[7] = new String("Fuktighet: ");
		humidityLabels[8] = new String("Vlhkost: ");
		humidityLabels[9] = new String("\u0627\u0644\u0631\u0637\u0648\u0628\u0629: ");
		humidityLabels[10] = new String("ความชื้น: ");
		humidityLabels[11] = new String("Nem: ");
		humidityLabels[12] = new String("Wilgotność: ");
		humidityLabels[13] = new String("Páratartalom: ");
		humidityLabels[14] = new String("Kosteus: ");
		humidityLabels[15] = new String("Vlhkosť: ");
		humidityLabels[16] = new String("नमी ");
		humidityLabels[17] = new String("湿度 ");
		humidityLabels[18] = new String("Umiditate: ");
		humidityLabels[19] = new String("Umidade: ");
		humidityLabels[20] = new String("습기: ");
		humidityLabels[21] = new String("Umidade: ");
		humidityLabels[22] = new String("B\u043b\u0430\u0436\u043d\u043e\u0441\u0442: ");
		
		// Entries end in a space rather than a colon, so a caller can append the update time
		// directly.
		updatedLabels = new String[23];
		updatedLabels[0] = new String("Updated ");
		updatedLabels[1] = new String("Aggiornato ");
		updatedLabels[2] = new String("обновленный ");
		updatedLabels[3] = new String("Actualizado ");
		updatedLabels[4] = new String("Mise à jour ");
		updatedLabels[5] = new String("Aktualisiert ");
		updatedLabels[6] = new String("Bijgewerkt ");
		updatedLabels[7] = new String("Oppdatert ");
		updatedLabels[8] = new String("Aktualizováno ");
		updatedLabels[9] = new String("\u0645\u062d\u062f\u062b ");
		updatedLabels[10] = new String("อัปเดต ");
		updatedLabels[11] = new String("Güncelleme ");
		updatedLabels[12] = new String("Aktualizacja ");
		updatedLabels[13] = new String("Frissítve ");
		updatedLabels[14] = new String("Päivitetty ");
		updatedLabels[15] = new String("Aktualizované ");
		updatedLabels[16] = new String("अद्यतित ");
		updatedLabels[17] = new String("更新 ");
		updatedLabels[18] = new String("Actualizat în ");
		updatedLabels[19] = new String("Atualizado ");
		updatedLabels[20] = new String("업데이트 ");
		updatedLabels[21] = new String("Atualizado ");
		updatedLabels[22] = new String("Актуализирано ");
		
		// Read through getNoInternet, which shares the same reset-to-0 rule on index.
		noInternetMessages = new String[23];
		noInternetMessages[0] = new String("No internet connection");
		noInternetMessages[1] = new String("Nessuna connessione Internet");
		noInternetMessages[2] = new String("Нет подключения к Интернету");
		noInternetMessages[3] = new String("No hay conexión a Internet");
		noInternetMessages[4] = new String("Pas de connexion Internet");
		noInternetMessages[5] = new String("Keine Internetverbindung");
		noInternetMessages[6] = new String("Geen internet verbinding");
		noInternetMessages[7] = new String("Ingen internettforbindelse");
		noInternetMessages[8] = new String("Bez připojení k internetu");
		noInternetMessages[9] = new String("\u0644\u0627 \u0627\u062a\u0635\u0627\u0644 \u0625\u0646\u062a\u0631\u0646\u062a");
		noInternetMessages[10] = new String("ไม่มีการเชื่อมต่ออินเทอร์เน็ต");
		noInternetMessages[11] = new String("No internet bağlantısı");
		noInternetMessages[12] = new String("Brak połączenia z Internetem");
		noInternetMessages[13] = new String("Nincs internet kapcsolat");
		noInternetMessages[14] = new String("Ei internet-yhteyttä");
		noInternetMessages[15] = new String("Bez pripojenia k internetu");
		noInternetMessages[16] = new String("कोई इंटरनेट कनेक्शन");
		noInternetMessages[17] = new String("No internet connection");
		noInternetMessages[18] = new String("Nu conexiune la internet");
		noInternetMessages[19] = new String("Sem conexão à Internet");
		noInternetMessages[20] = new String("인터넷에 연결하지");
		noInternetMessages[21] = new String("Sem conexão à Internet");
		noInternetMessages[22] = new String("Няма връзка с интернет");
		
		pleaseWaitMessages = new String[23];
		pleaseWaitMessages[0] = new String("Please wait...");
		pleaseWaitMessages[1] = new String("Attendere prego...");
		pleaseWaitMessages[2] = new String("Пожалуйста, подождите...");
		pleaseWaitMessages[3] = new String("Por favor, espere...");
		pleaseWaitMessages[4] = new String("S'il vous plaît patienter...");
		pleaseWaitMessages[5] = new String("Bitte warten...");
		pleaseWaitMessages[6] = new String("Even geduld aub...");
		pleaseWaitMessages[7] = new String("Vennligst vent...");
		pleaseWaitMessages[8] = new String("Čekejte prosím...");
		pleaseWaitMessages[9] = new String("\u064a\u0631\u062c\u0649 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631");
		pleaseWaitMessages[10] = new String("กรุณารอสักครู่ ...");
		pleaseWaitMessages[11] = new String("Lütfen bekleyin...");
		pleaseWaitMessages[12] = new String("Proszę czekać...");
		pleaseWaitMessages[13] = new String("Kérem, várjon...");
		pleaseWaitMessages[14] = new String("Odota...");
		pleaseWaitMessages[15] = new String("Čakajte prosím...");
		pleaseWaitMessages[16] = new String("कृपया प्रतीक्षा करें...");
		pleaseWaitMessages[17] = new String("しばらくお待ちください...");
		// Some characters in position 18 entries are also written as escapes; javac converts them
		// the same way.
		pleaseWaitMessages[18] = new String("V\u0103 rug\u0103m s\u0103 a\u015ftepta\u0163i...");
		pleaseWaitMessages[19] = new String("Por favor, aguarde...");
		pleaseWaitMessages[20] = new String("잠시 기다려주세요...");
		pleaseWaitMessages[21] = new String("Por favor, aguarde...");
		pleaseWaitMessages[22] = new String("Моля, изчакайте ...");
		
		// No getter in this class reads this array, so nothing corrects index on that path. A
		// caller that indexes it directly with -1 or 23 gets ArrayIndexOutOfBoundsException.
		noPositionMessages = new String[23];
		noPositionMessages[0] = new String("No position data");
		noPositionMessages[1] = new String("Nessuna posizione dei dati");
		noPositionMessages[2] = new String("Нет данных о местоположении");
		noPositionMessages[3] = new String("No hay datos de posición");
		noPositionMessages[4] = new String("Pas de données de position");
		noPositionMessages[5] = new String("Keine Positionsdaten");
		noPositionMessages[6] = new String("Geen positiegegevens");
		noPositionMessages[7] = new String("Ingen posisjonsdata");
		noPositionMessages[8] = new String("Žádné údaje o poloze");
		noPositionMessages[9] = new String("\u0644\u0627 \u0645\u0648\u0642\u0641 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a");
		noPositionMessages[10] = new String("ไม่มีข้อมูลตำแหน่ง");
		noPositionMessages[11] = new String("Hiç konum verileri");
		noPositionMessages[12] = new String("Brak danych pozycji");
		noPositionMessages[13] = new String("Nincs pozíció adatok");
		noPositionMessages[14] = new String("Ei sijaintitiedot");
		noPositionMessages[15] = new String("Žiadne údaje o polohe");
		noPositionMessages[16] = new String("स्थिति डेटा");
		noPositionMessages[17] = new String("No position data");
		noPositionMessages[18] = new String("Pozi\u0163ia de date");
		noPositionMessages[19] = new String("Não há dados de posição");
		noPositionMessages[20] = new String("어떤 위치 데이터가 없습니다");
		noPositionMessages[21] = new String("Não há dados de posição");
		noPositionMessages[22] = new String("Данни за местоположението");
		
		// Also read only by direct indexing, so any index a caller uses must stay between 0 and
		// 22.
		enterCityHints = new String[23];
		enterCityHints[0] = new String("Please wait or enter city name...");
		enterCityHints[1] = new String("Si prega di attendere o entrare in città...");
		enterCityHints[2] = new String("Пожалуйста подождите или введите город...");
		enterCityHints[3] = new String("Por favor espere o entrar en la ciudad...");
		enterCityHints[4] = new String("S'il vous plaît attendre ou entrer la ville.");
		enterCityHints[5] = new String("Please wait or enter city...");
		enterCityHints[6] = new String("Gelieve te wachten of voer stad...");
		enterCityHints[7] = new String("Vent eller skriv by...");
		enterCityHints[8] = new String("Prosím vyčkejte, nebo zadejte město...");
		enterCityHints[9] = new String("\u064a\u0631\u062c\u0649 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631 \u0623\u0648 \u062f\u062e\u0648\u0644 \u0627\u0644\u0645\u062f\u064a\u0646\u0629");
		enterCityHints[10] = new String("โปรดรอสักครู่หรือป้อนเมือง");
		enterCityHints[11] = new String("Şehir beklemek veya girin...");
		enterCityHints[12] = new String("Proszę czekać lub wejść miasto...");
		enterCityHints[13] = new String("Kérem várjon, vagy adja város...");
		enterCityHints[14] = new String("Odota tai anna kaupunkiin...");
		enterCityHints[15] = new String("Prosím počkajte alebo zadajte mesto...");
		enterCityHints[16] = new String("कृपया प्रतीक्षा करें या शहर का नाम दर्ज करें...");
		enterCityHints[17] = new String("待機または市区町村名を入力してください。...");
		enterCityHints[18] = new String("Introduce\u0163i numele ora\u015fului ...");
		enterCityHints[19] = new String("Esperar ou digitar o nome da cidade...");
		enterCityHints[20] = new String("기다리거나 도시 이름을 입력하세요 ...");
		enterCityHints[21] = new String("Esperar ou digitar o nome da cidade...");
		enterCityHints[22] = new String("Моля, изчакайте, или въведете името на града ...");
		
		// getEnterCityName returns from this array, not from enterCityHints; the two arrays hold
		// different texts at the same positions.
		enterCityMessages = new String[23];
		enterCityMessages[0] = new String("Enter city name.");
		enterCityMessages[1] = new String("Inserisci il nome della città.");
		enterCityMessages[2] = new String("Введите название города.");
		enterCityMessages[3] = new String("Introduzca el nombre de la ciudad.");
		enterCityMessages[4] = new String("Entrez une ville.");
		enterCityMessages[5] = new String("Geben Sie einen Ortsnamen.");
		enterCityMessages[6] = new String("Voer naam van de stad.");
		enterCityMessages[7] = new String("Skriv inn navnet på byen.");
		enterCityMessages[8] = new String("Zadejte název města.");
		enterCityMessages[9] = new String("\u0627\u062f\u062e\u0644 \u0627\u0633\u0645 \u0627\u0644\u0645\u062f\u064a\u0646\u0629");
		enterCityMessages[10] = new String("ใส่ชื่อเมือง");
		enterCityMessages[11] = new String("Şehrin adını girin.");
		enterCityMessages[12] = new String("Wpisz nazwę miasta.");
		enterCityMessages[13] = new String("Adja meg a város nevét.");
		enterCityMessages[14] = new String("Kirjoita kaupungin nimi.");
		enterCityMessages[15] = new String("Zadajte názov mesta.");
		enterCityMessages[16] = new String("शहर का नाम दर्ज करें.");
		enterCityMessages[17] = new String("街の名前を入力してください。");
		enterCityMessages[18] = new String("Introduce\u0163i numele ora\u015fului.");
		enterCityMessages[19] = new String("Digite o nome da cidade.");
		enterCityMessages[20] = new String("도시 이름을 입력합니다.");
		enterCityMessages[21] = new String("Digite o nome da cidade.");
		enterCityMessages[22] = new String("Въведете името на града.");
		
		// Together with minimumLabels, this array has no getter here, so direct reads get no
		// bounds correction of index.
		maximumLabels = new String[23];
		maximumLabels[0] = new String("Maximum: ");
		maximumLabels[1] = new String("Massimo: ");
		maximumLabels[2] = new String("Максимум: ");
		maximumLabels[3] = new String("Máximo: ");
		maximumLabels[4] = new String("Maximum: ");
		maximumLabels[5] = new String("Maximal: ");
		maximumLabels[6] = new String("Maximum: ");
		maximumLabels[7] = new String("Maksimal: ");
		maximumLabels[8] = new String("Maximum: ");
		maximumLabels[9] = new String("\u0627\u0644\u062d\u062f \u0627\u0644\u0623\u0642\u0635\u0649 ");
		maximumLabels[10] = new String("สูงสุด: ");
		maximumLabels[11] = new String("Maksimum: ");
		maximumLabels[12] = new String("Maksymalnie: ");
		maximumLabels[13] = new String("Maximum: ");
		maximumLabels[14] = new String("Suurin: ");
		maximumLabels[15] = new String("Maximum: ");
		maximumLabels[16] = new String("अधिकतम: ");
		maximumLabels[17] = new String("最大: ");
		maximumLabels[18] = new String("Maximă: ");
		maximumLabels[19] = new String("Máximo: ");
		maximumLabels[20] = new String("최대: ");
		maximumLabels[21] = new String("Máximo: ");
		maximumLabels[22] = new String("Максимум: ");
		
		minimumLabels = new String[23];
		minimumLabels[0] = new String("Minimum: ");
		minimumLabels[1] = new String("Minimo: ");
		minimumLabels[2] = new String("Минимальные: ");
		minimumLabels[3] = new String("Mínimo: ");
		minimumLabels[4] = new String("Minimum: ");
		minimumLabels[5] = new String("Minimum: ");
		minimumLabels[6] = new String("Minimum: ");
		minimumLabels[7] = new String("Minimum: ");
		minimumLabels[8] = new String("Minimum: ");
		minimumLabels[9] = new String("\u0627\u0644\u062d\u062f \u0627\u0644\u0623\u062f\u0646\u0649 ");
		minimumLabels[10] = new String("ขั้นต่ำ: ");
		minimumLabels[11] = new String("Minimum: ");
		minimumLabels[12] = new String("Minimum: ");
		minimumLabels[13] = new String("Minimum: ");
		minimumLabels[14] = new String("Minimi: ");
		minimumLabels[15] = new String("Minimum: ");
		minimumLabels[16] = new String("न्यूनतम: ");
		minimumLabels[17] = new String("最小: ");
		minimumLabels[18] = new String("Minima: ");
		minimumLabels[19] = new String("Mínimo: ");
		minimumLabels[20] = new String("최소: ");
		minimumLabels[21] = new String("Mínimo: ");
		minimumLabels[22] = new String("Минимум: ");
		
		// Bare nouns, read through getMoonName.
		moonNames = new String[23];
		moonNames[0] = new String("Moon");
		moonNames[1] = new String("Luna");
		moonNames[2] = new String("Луна");
		moonNames[3] = new String("Luna");
		moonNames[4] = new String("Lune");
		moonNames[5] = new String("Mond");
		moonNames[6] = new String("Mond");
		moonNames[7] = new String("Moon");
		moonNames[8] = new String("Měsíc");
		moonNames[9] = new String("\u0627\u0642\u0645\u0631");
		moonNames[10] = new String("ดวงจันทร์");
		moonNames[11] = new String("Ay");
		moonNames[12] = new String("Księżyc");
		moonNames[13] = new String("Hold");
		moonNames[14] = new String("Kuu");
		moonNames[15] = new String("Mesiac");
		moonNames[16] = new String("चांद");
		moonNames[17] = new String("月");
		moonNames[18] = new String("Lună");
		moonNames[19] = new String("Lua");
		moonNames[20] = new String("달");
		moonNames[21] = new String("Lua");
		moonNames[22] = new String("Луна");
	}
	
	/**
	 * Any index below 0 or at least 23 is written back as 0, and entry 0 is returned. For example,
	 * index 23 yields "Feels like: " and index stays 0 afterward. Because the reset changes shared
	 * state, it also changes what a later getLocale call returns.
	 */
	public final String getFeelsLike(){
		if(index < 0 || index >= feelsLikeLabels.length) index = 0;
		return feelsLikeLabels[index];
	}
	
	/**
	 * The bound is feelsLikeLabels.length, not updatedLabels.length. Both are 23, so the check
	 * holds, but resizing only one array would let this getter read past the end of the other.
	 */
	public final String getUpdated(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return updatedLabels[index];
	}

	/**
	 * Same clamp-then-read pattern, so a call made with index -1 leaves index at 0.
	 */
	public final String getNoInternet(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return noInternetMessages[index];
	}

	/**
	 * Same reset of index, returning the text for that position.
	 */
	public final String getPleaseWait(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return pleaseWaitMessages[index];
	}
	
	/**
	 * Returns the prompt text from enterCityMessages at the clamped position.
	 */
	public final String getEnterCityName(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return enterCityMessages[index];
	}

	/**
	 * Same clamp as the other getters, bounded by feelsLikeLabels.length.
	 */
	public final String getWind(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return windLabels[index];
	}

	/**
	 * Same clamp, then reads humidityLabels at that position.
	 */
	public final String getHumidity(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return humidityLabels[index];
	}
	
	/**
	 * Same clamp, then returns the moon name at that position.
	 */
	public final String getMoonName(){
		if(index < 0 || index >= (feelsLikeLabels.length)) index = 0;
		return moonNames[index];
	}

	/**
	 * The chained conditions are tested in order and the first match wins; no value is tested
	 * twice, so their order does not change the result. Index -1 gives Locale.getDefault(), but
	 * only if no text getter has run since index was set, because those getters reset -1 to 0.
	 * Index 0 gives Locale.US, index 20 gives koKoLocale, and any unmatched value, such as 23 or
	 * -5, falls through to enUsLocale. Unlike the getters, this method never writes index.
	 */
	public final Locale getLocale(){
		return 	index == -1 ? Locale.getDefault():
				index ==  0 ? Locale.US: 
				index ==  1 ? itItLocale:
				index ==  2 ? ruRuLocale:
				index ==  3 ? esEsLocale:
				index ==  4 ? frFrLocale:
				index ==  5 ? deDeLocale:
				index ==  6 ? nlNlLocale:
				index ==  7 ? noNoLocale:
				index ==  8 ? csCzLocale:
				index ==  9 ? arAeLocale:
				index ==  10 ? thThLocale:
				index == 11 ? trTrLocale:
				index == 12 ? plPlLocale:
				index == 13 ? huHuLocale:
				index == 14 ? fiFiLocale:
				index == 15 ? skSkLocale:
				index == 16 ? hiInLocale:
				index == 17 ? jaJpLocale:
				index == 18 ? roRoLocale:
				index == 19 ? ptPtLocale:
				index == 20 ? koKoLocale:
				index == 21 ? ptBrLocale:
				index == 22 ? bgBgLocale:
				enUsLocale;
	}
	
}
