/*
 * Stand-in for the native library decodingviewer, which connects to a DVR, decodes its video and
 * draws it with OpenGL. Neither that library nor a DVR can be had here, so this one plays a DVR
 * whose settings sit in the file named by the environment variable DECODINGVIEWER_DVR (dvr.conf
 * beside this file). It connects nowhere and draws nothing: it checks the login against that
 * DVR, keeps the layout, page, PTZ, push and playback state, and calls back into the Java
 * activities with titles, time stamps, status and the recorded range as the real library does.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_USERS 8
#define TIME_LEN 20

static struct {
	char address[128];
	int port;
	char users[MAX_USERS][2][64];
	int user_count;
	int channels;
	int ptz, hidden, blocked, vloss, record, motion;
	char first[TIME_LEN], last[TIME_LEN];
} dvr;

/* what LiveView hands in */
static struct {
	char ip[128], id[64], pw[64], key[128], reg_id[256], push[8];
	int port;
} param;

/* one screen's grid: layout 1 to 4 (1x1 to 4x4), its page, and the layout a full view came from */
struct view {
	int layout, page, full, prev_layout, prev_page;
};

static struct view live, search;
static int active_err, live_on, screen_w, screen_h;
/* playback: on after a time is selected; the speed is negative backward */
static int search_on, playing, speed;
static long long play_ms, first_ms, last_ms;

static const char *ptz_actions[] = {
	"pan start", "pan left start", "pan right start", "tilt start", "tilt up start",
	"tilt down start", "zoom in start", "zoom out start", "focus near start", "focus far start",
	"pan stop", "tilt stop", "zoom stop", "focus stop",
	"go to preset 1", "go to preset 2", "go to preset 3", "go to preset 4"
};

static void log_line(JNIEnv *env, const char *fmt, ...)
{
	char msg[512];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "decodingviewer"),
			(*env)->NewStringUTF(env, msg));
}

static void call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	va_list ap;
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	va_start(ap, sig);
	(*env)->CallVoidMethodV(env, obj, m, ap);
	va_end(ap);
}

static void copy_string(JNIEnv *env, jstring s, char *to, size_t size)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(to, size, "%s", c ? c : "");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

/* "1,6" -> bits 0 and 5 */
static int channel_mask(const char *list)
{
	int mask = 0;
	char *end;
	while (*list) {
		long ch = strtol(list, &end, 10);
		if (end == list)
			break;
		if (ch >= 1 && ch <= 16)
			mask |= 1 << (ch - 1);
		list = *end == ',' ? end + 1 : end;
	}
	return mask;
}

static void load_dvr(void)
{
	char line[256];
	int i;
	struct { const char *key; int *mask; } masks[] = {
		{ "ptz", &dvr.ptz }, { "hidden", &dvr.hidden }, { "blocked", &dvr.blocked },
		{ "vloss", &dvr.vloss }, { "record", &dvr.record }, { "motion", &dvr.motion } };
	const char *path = getenv("DECODINGVIEWER_DVR");
	FILE *f = path ? fopen(path, "r") : NULL;
	memset(&dvr, 0, sizeof dvr);
	if (!f)
		return;
	while (fgets(line, sizeof line, f)) {
		char *value = strchr(line, '=');
		if (line[0] == '#' || !value)
			continue;
		*value++ = 0;
		value[strcspn(value, "\r\n")] = 0;
		if (!strcmp(line, "address"))
			snprintf(dvr.address, sizeof dvr.address, "%s", value);
		else if (!strcmp(line, "port"))
			dvr.port = atoi(value);
		else if (!strcmp(line, "user") && dvr.user_count < MAX_USERS && strchr(value, ':')) {
			char *pw = strchr(value, ':');
			*pw++ = 0;
			snprintf(dvr.users[dvr.user_count][0], 64, "%s", value);
			snprintf(dvr.users[dvr.user_count++][1], 64, "%s", pw);
		} else if (!strcmp(line, "channels"))
			dvr.channels = atoi(value);
		else if (!strcmp(line, "first_record"))
			snprintf(dvr.first, TIME_LEN, "%s", value);
		else if (!strcmp(line, "last_record"))
			snprintf(dvr.last, TIME_LEN, "%s", value);
		else
			for (i = 0; i < (int)(sizeof masks / sizeof *masks); i++)
				if (!strcmp(line, masks[i].key))
					*masks[i].mask = channel_mask(value);
	}
	fclose(f);
	dvr.channels = dvr.channels < 1 ? 1 : dvr.channels > 16 ? 16 : dvr.channels;
}

/* the login check that live and search both make; 0 or an IBX_ACTIVE_ERROR code */
static int activate(void)
{
	int i;
	active_err = -8; /* IBX_ACTIVE_ERROR_CONNECT_FAILED */
	if (!dvr.address[0] || strcmp(param.ip, dvr.address) || param.port != dvr.port)
		return -1;
	active_err = -4; /* IBX_ACTIVE_ERROR_LOGIN_USER_MISMATCH */
	for (i = 0; i < dvr.user_count; i++)
		if (!strcmp(param.id, dvr.users[i][0]) && !strcmp(param.pw, dvr.users[i][1]))
			active_err = 0;
	return active_err ? -1 : 0;
}

/* ---- layouts and pages ---- */

static int per_page(const struct view *v)
{
	return v->layout * v->layout;
}

static int page_count(const struct view *v)
{
	return (dvr.channels + per_page(v) - 1) / per_page(v);
}

static int first_channel(const struct view *v)
{
	int first = per_page(v) * v->page;
	if (first + per_page(v) > dvr.channels)
		first = dvr.channels - per_page(v);
	return first < 0 ? 0 : first;
}

static int shown_mask(const struct view *v)
{
	int n = per_page(v) < dvr.channels ? per_page(v) : dvr.channels;
	return ((1 << n) - 1) << first_channel(v);
}

static void view_start(struct view *v)
{
	v->layout = 4;
	while (v->layout > 1 && per_page(v) > dvr.channels)
		v->layout--;
	v->page = 0;
	v->full = 0;
}

static void view_rotate(struct view *v)
{
	v->layout = v->layout % 4 + 1;
	v->page = 0;
	v->full = 0;
}

/* 1: next page, 0: the one before; returns 0 when the page can't change */
static int view_page(struct view *v, int direction)
{
	int page = v->page + (direction == 1 ? 1 : -1);
	if (page < 0 || page >= page_count(v))
		return 0;
	v->page = page;
	return 1;
}

static void screen_size(JNIEnv *env, jobject activity, int *w, int *h)
{
	if (screen_w > 0 && screen_h > 0) {
		*w = screen_w;
		*h = screen_h;
		return;
	}
	jmethodID res = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "getResources",
			"()Landroid/content/res/Resources;");
	jobject resources = (*env)->CallObjectMethod(env, activity, res);
	jmethodID dm = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, resources), "getDisplayMetrics",
			"()Landroid/util/DisplayMetrics;");
	jobject metrics = (*env)->CallObjectMethod(env, resources, dm);
	jclass c = (*env)->GetObjectClass(env, metrics);
	*w = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, c, "widthPixels", "I"));
	*h = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, c, "heightPixels", "I"));
}

/* the channel under (x, y) alone, or back to the layout the full view came from */
static void view_full(JNIEnv *env, jobject activity, struct view *v, int x, int y)
{
	int w, h, cell;
	if (v->full) {
		v->layout = v->prev_layout;
		v->page = v->prev_page;
		v->full = 0;
		return;
	}
	if (v->layout == 1)
		return;
	screen_size(env, activity, &w, &h);
	cell = (y * v->layout / h) * v->layout + x * v->layout / w;
	if (cell >= per_page(v) || first_channel(v) + cell >= dvr.channels)
		return;
	v->prev_layout = v->layout;
	v->prev_page = v->page;
	v->page = first_channel(v) + cell;
	v->layout = 1;
	v->full = 1;
}

static void title_update(JNIEnv *env, jobject activity, const struct view *v)
{
	call(env, activity, "camera_title_update", "(IIII)V", shown_mask(v), v->layout, v->page,
			first_channel(v));
}

static void status_update(JNIEnv *env, jobject activity, const struct view *v, const char *time)
{
	call(env, activity, "time_update", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, time));
	call(env, activity, "status_update", "(IIIIIII)V", dvr.hidden, dvr.blocked, dvr.vloss,
			dvr.record, dvr.motion, shown_mask(v), v->layout);
}

/* ---- LiveView ---- */

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_LiveView_iBoxSystemInit(JNIEnv *env, jobject thiz)
{
	load_dvr();
	live_on = 0;
	screen_w = screen_h = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveView_iBoxSystemSetParam(JNIEnv *env, jobject thiz,
		jstring ip, jint port, jstring id, jstring pw, jstring api_key, jstring reg_id, jstring push)
{
	copy_string(env, ip, param.ip, sizeof param.ip);
	param.port = port;
	copy_string(env, id, param.id, sizeof param.id);
	copy_string(env, pw, param.pw, sizeof param.pw);
	copy_string(env, reg_id, param.reg_id, sizeof param.reg_id);
	copy_string(env, api_key, param.key, sizeof param.key);
	copy_string(env, push, param.push, sizeof param.push);
}

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_LiveView_iBoxSystemActive(JNIEnv *env, jobject thiz)
{
	return activate();
}

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_LiveView_iBoxGetActiveErr(JNIEnv *env, jobject thiz)
{
	return active_err;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveView_iBoxSystemStart(JNIEnv *env, jobject thiz)
{
	view_start(&live);
	live_on = 1;
	log_line(env, "live started");
}

/* ---- LiveViewActivity ---- */

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_iBoxSystemBlock(JNIEnv *env, jobject thiz)
{
	live_on = 0;
	log_line(env, "live stopped");
	return 0;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_iBoxLiveLayoutRotate(JNIEnv *env, jobject thiz)
{
	view_rotate(&live);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_PageUpdate(JNIEnv *env, jobject thiz, jint direction)
{
	view_page(&live, direction);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_CameraTitleUpdate(JNIEnv *env, jobject thiz)
{
	title_update(env, thiz, &live);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_DisplayFull(JNIEnv *env, jobject thiz, jint x, jint y)
{
	view_full(env, thiz, &live, x, y);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_LiveOSDUpdate(JNIEnv *env, jobject thiz)
{
	char now[TIME_LEN];
	time_t t = time(NULL);
	struct tm tm;
	if (!live_on)
		return;
	strftime(now, sizeof now, "%Y-%m-%d %H:%M:%S", localtime_r(&t, &tm));
	status_update(env, thiz, &live, now);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_LiveViewActivity_iBoxSystemGetPTZMask(JNIEnv *env, jobject thiz)
{
	call(env, thiz, "ibox_get_ptzMask", "(III)V", live.layout, live.page, dvr.ptz);
}

/* ---- the renderers: nothing is drawn ---- */

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_RenderingView_iBoxVInit(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_RenderingView_iBoxVResize(JNIEnv *env, jobject thiz, jint w, jint h)
{
	screen_w = w;
	screen_h = h;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_RenderingView_iBoxDrawFrame(JNIEnv *env, jobject thiz)
{
}

/* ---- PTZManager: the DVR's camera on the channel moves ---- */

static void ptz(JNIEnv *env, int action, int page)
{
	if (!(dvr.ptz & (1 << page)))
		log_line(env, "CH%02d has no PTZ camera", page + 1);
	else if (action >= 0 && action < (int)(sizeof ptz_actions / sizeof *ptz_actions))
		log_line(env, "CH%02d PTZ %s", page + 1, ptz_actions[action]);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_PTZManager_iBoxSystemPTZControl(JNIEnv *env, jobject thiz, jint action, jint page)
{
	ptz(env, action, page);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_PTZManager_iBoxSystemPTZZoom(JNIEnv *env, jobject thiz, jint action, jint page)
{
	ptz(env, action, page);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_PTZManager_iBoxSystemPTZFocus(JNIEnv *env, jobject thiz, jint action, jint page)
{
	ptz(env, action, page);
}

/* the presets follow the 14 actions of PTZ_ACTION */
JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_PTZManager_iBoxSystemPTZPreset(JNIEnv *env, jobject thiz, jint option, jint page)
{
	ptz(env, 14 + option, page);
}

/* ---- NotificationActivity ---- */

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_NotificationActivity_iBoxSetNotification(JNIEnv *env, jobject thiz, jstring value)
{
	copy_string(env, value, param.push, sizeof param.push);
	log_line(env, "push messages %s for %s", strcmp(param.push, "1") ? "off" : "on", param.reg_id);
	return 0;
}

/* ---- SearchViewActivity: playback of the recorded range ---- */

static long long parse_ms(const char *text)
{
	struct tm tm;
	memset(&tm, 0, sizeof tm);
	if (sscanf(text, "%d-%d-%d %d:%d:%d", &tm.tm_year, &tm.tm_mon, &tm.tm_mday, &tm.tm_hour,
			&tm.tm_min, &tm.tm_sec) != 6)
		return -1;
	tm.tm_year -= 1900;
	tm.tm_mon -= 1;
	return (long long)timegm(&tm) * 1000;
}

static void format_ms(long long ms, char *to)
{
	time_t t = ms / 1000;
	struct tm tm;
	strftime(to, TIME_LEN, "%Y-%m-%d %H:%M:%S", gmtime_r(&t, &tm));
}

static void playback(JNIEnv *env, int on, int new_speed, const char *what)
{
	playing = on;
	speed = new_speed;
	log_line(env, "playback %s x%d", what, speed);
}

/* moves the playback time within the recorded range; -2 at its end, -1 at its start, else 0 */
static int move_ms(long long ms)
{
	play_ms += ms;
	if (play_ms >= last_ms) {
		play_ms = last_ms;
		return -2;
	}
	if (play_ms <= first_ms && ms < 0) {
		play_ms = first_ms;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxSearchActive(JNIEnv *env, jobject thiz)
{
	if (activate() < 0)
		return -1;
	first_ms = parse_ms(dvr.first);
	last_ms = parse_ms(dvr.last);
	call(env, thiz, "search_recording_time", "(Ljava/lang/String;Ljava/lang/String;)V",
			(*env)->NewStringUTF(env, dvr.first), (*env)->NewStringUTF(env, dvr.last));
	return 0;
}

JNIEXPORT jint JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxGetActiveErr(JNIEnv *env, jobject thiz)
{
	return active_err;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxSearchRequestSelect(JNIEnv *env, jobject thiz, jstring time)
{
	char text[TIME_LEN];
	copy_string(env, time, text, sizeof text);
	play_ms = parse_ms(text) < first_ms ? first_ms : parse_ms(text);
	move_ms(0);
	view_start(&search);
	search_on = 1;
	playback(env, 1, 1, text);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchOSDUpdate(JNIEnv *env, jobject thiz)
{
	char now[TIME_LEN];
	int end = 0;
	if (!search_on)
		return;
	if (playing && (end = move_ms(500LL * speed)) != 0)
		playback(env, 0, 1, end == -2 ? "reached the last record" : "reached the first record");
	format_ms(play_ms, now);
	status_update(env, thiz, &search, now);
	if (end) {
		call(env, thiz, "search_status_update", "(I)V", end);
		call(env, thiz, "search_button_update", "(I)V", 0);
	}
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchPause(JNIEnv *env, jobject thiz)
{
	playback(env, 0, speed, "pause");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchPlay(JNIEnv *env, jobject thiz)
{
	playback(env, 1, 1, "play");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchFastForw(JNIEnv *env, jobject thiz)
{
	playback(env, 1, speed >= 2 ? (speed < 16 ? speed * 2 : 16) : 2, "fast forward");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchFastBack(JNIEnv *env, jobject thiz)
{
	playback(env, 1, speed <= -2 ? (speed > -16 ? speed * 2 : -16) : -2, "fast backward");
}

/* a step forward plays on from there, a step back keeps the playback as it is */
JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchStepForw(JNIEnv *env, jobject thiz)
{
	move_ms(1000);
	playback(env, 1, 1, "step forward");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_SearchStepBack(JNIEnv *env, jobject thiz)
{
	move_ms(-1000);
	playback(env, playing, speed, "step back");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxSearchLayoutRotate(JNIEnv *env, jobject thiz)
{
	view_rotate(&search);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_PageUpdate(JNIEnv *env, jobject thiz, jint direction)
{
	if (!view_page(&search, direction))
		call(env, thiz, "search_page_update", "(I)V", -1);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_CameraTitleUpdate(JNIEnv *env, jobject thiz)
{
	title_update(env, thiz, &search);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_DisplayFull(JNIEnv *env, jobject thiz, jint x, jint y)
{
	view_full(env, thiz, &search, x, y);
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxSearchBlock(JNIEnv *env, jobject thiz)
{
	playback(env, 0, speed, "stop");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchViewActivity_iBoxSearchDestroy(JNIEnv *env, jobject thiz)
{
	search_on = 0;
	playing = 0;
	log_line(env, "search ended");
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchRenderingView_iBoxVInit(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchRenderingView_iBoxVResize(JNIEnv *env, jobject thiz, jint w, jint h)
{
	screen_w = w;
	screen_h = h;
}

JNIEXPORT void JNICALL Java_com_quadania_tdvrviewer_SearchRenderingView_iBoxDrawFrame(JNIEnv *env, jobject thiz)
{
}
