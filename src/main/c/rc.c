/* librc: native side of com.rc.Library. Every check reads this machine's /proc, files and
 * system properties. */
#define _GNU_SOURCE
#include <jni.h>
#include <dirent.h>
#include <dlfcn.h>
#include <fcntl.h>
#include <glob.h>
#include <pthread.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define FN(name) Java_com_rc_Library_##name

static int exists(const char *p) { struct stat st; return stat(p, &st) == 0; }

/* Reads a system property: Android's property service when present, else the build.prop files.
 * Empty when unset. */
static void prop(const char *key, char *out, size_t n) {
    out[0] = 0;
    int (*get)(const char *, char *) = (int (*)(const char *, char *)) dlsym(RTLD_DEFAULT, "__system_property_get");
    if (get) { char v[92] = ""; get(key, v); snprintf(out, n, "%s", v); return; }
    const char *files[] = {"/default.prop", "/system/build.prop", "/vendor/build.prop"};
    size_t kl = strlen(key);
    for (int i = 0; i < 3 && !out[0]; i++) {
        FILE *f = fopen(files[i], "r"); char line[512];
        if (!f) continue;
        while (fgets(line, sizeof line, f))
            if (!strncmp(line, key, kl) && line[kl] == '=') { line[strcspn(line, "\r\n")] = 0; snprintf(out, n, "%s", line + kl + 1); break; }
        fclose(f);
    }
}

/* First line of a file starting with prefix (or the first line when prefix is ""), from its value on. */
static int read_line(const char *path, const char *prefix, char *out, size_t n) {
    FILE *f = fopen(path, "r"); char line[1024]; int found = 0;
    if (!f) return 0;
    size_t pl = strlen(prefix);
    while (!found && fgets(line, sizeof line, f)) {
        if (strncmp(line, prefix, pl)) continue;
        char *v = line + pl; while (*v == ' ' || *v == '\t' || *v == ':') v++;
        v[strcspn(v, "\r\n")] = 0; snprintf(out, n, "%s", v); found = out[0] != 0;
    }
    fclose(f);
    return found;
}

JNIEXPORT jstring JNICALL FN(getProp)(JNIEnv *env, jclass c, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, 0); char v[512];
    prop(k, v, sizeof v);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jstring JNICALL FN(getHardwareSerialNumber)(JNIEnv *env, jclass c) {
    char v[256];
    prop("ro.serialno", v, sizeof v);
    if (!v[0] && !read_line("/sys/devices/soc0/serial_number", "", v, sizeof v)
        && !read_line("/proc/cpuinfo", "Serial", v, sizeof v))
        read_line("/etc/machine-id", "", v, sizeof v);
    return (*env)->NewStringUTF(env, v);
}

/* Host names the hosts file maps, joined by '+' (localhost entries left out); null when none. */
JNIEXPORT jstring JNICALL FN(getDomain)(JNIEnv *env, jclass c) {
    FILE *f = fopen("/system/etc/hosts", "r"); if (!f) f = fopen("/etc/hosts", "r");
    if (!f) return NULL;
    char line[512], out[4096] = ""; size_t len = 0;
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "#\r\n")] = 0;
        char *save, *tok = strtok_r(line, " \t", &save);
        while (tok && (tok = strtok_r(NULL, " \t", &save))) {
            if (strstr(tok, "localhost") || !strncmp(tok, "ip6-", 4)) continue;
            len += snprintf(out + len, sizeof out - len, "%s%s", len ? "+" : "", tok);
            if (len >= sizeof out) { len = sizeof out - 1; break; }
        }
    }
    fclose(f);
    return len ? (*env)->NewStringUTF(env, out) : NULL;
}

/* 1 when a process whose command line starts with name is running. */
JNIEXPORT jint JNICALL FN(scanProc)(JNIEnv *env, jclass c, jstring name) {
    const char *n = (*env)->GetStringUTFChars(env, name, 0); size_t nl = strlen(n); int found = 0;
    DIR *d = opendir("/proc"); struct dirent *e;
    while (d && !found && (e = readdir(d))) {
        if (e->d_name[0] < '0' || e->d_name[0] > '9') continue;
        char p[64], cmd[256] = ""; snprintf(p, sizeof p, "/proc/%s/cmdline", e->d_name);
        int fd = open(p, O_RDONLY); if (fd < 0) continue;
        ssize_t r = read(fd, cmd, sizeof cmd - 1); close(fd);
        if (r > 0) { cmd[r] = 0; found = !strncmp(cmd, n, nl); }
    }
    if (d) closedir(d);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return found;
}

JNIEXPORT jint JNICALL FN(isRoot)(JNIEnv *env, jclass c) {
    const char *paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
                           "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk",
                           "/system/bin/.ext/su", "/sbin/.magisk", "/data/adb/magisk"};
    for (unsigned i = 0; i < sizeof paths / sizeof *paths; i++) if (exists(paths[i])) return 1;
    char v[64]; prop("ro.build.tags", v, sizeof v);
    return getuid() == 0 || strstr(v, "test-keys") != NULL;
}

/* 1 when a tracer (debugger, ptrace) is attached to this process. */
JNIEXPORT jint JNICALL FN(isDebuger)(JNIEnv *env, jclass c) {
    char v[32] = "0";
    read_line("/proc/self/status", "TracerPid:", v, sizeof v);
    return atoi(v) != 0;
}

/* Number of emulator device nodes and files found. */
JNIEXPORT jint JNICALL FN(checkEmulatorByDev)(JNIEnv *env, jclass c) {
    const char *paths[] = {"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe", "/sys/qemu_trace",
                           "/system/bin/qemu-props", "/system/lib/libc_malloc_debug_qemu.so", "/dev/vboxguest",
                           "/dev/vboxuser", "/system/bin/androVM-prop", "/system/bin/microvirt-prop"};
    int n = 0;
    for (unsigned i = 0; i < sizeof paths / sizeof *paths; i++) n += exists(paths[i]);
    return n;
}

/* Number of thermal zones; emulators have none. */
JNIEXPORT jint JNICALL FN(checkEmulatorByThermal)(JNIEnv *env, jclass c) {
    glob_t g; int n = 0;
    if (glob("/sys/class/thermal/thermal_zone*", 0, NULL, &g) == 0) { n = (int) g.gl_pathc; globfree(&g); }
    return n;
}

/* Scans /proc/self/maps; returns 1 when a line contains any of the needles (and, if need is set,
 * also contains need). */
static int maps_has(const char **needles, int count, const char *need) {
    FILE *f = fopen("/proc/self/maps", "r"); char line[1024]; int hit = 0;
    if (!f) return 0;
    while (!hit && fgets(line, sizeof line, f)) {
        if (need && !strstr(line, need)) continue;
        for (int i = 0; i < count && !hit; i++) hit = strstr(line, needles[i]) != NULL;
    }
    fclose(f);
    return hit;
}

/* 0 when code of the package is mapped from a writable cache place rather than its install or
 * dex-cache directories (a swapped dex/oat cache); 1 when clean. */
JNIEXPORT jint JNICALL FN(detectCache)(JNIEnv *env, jclass c, jstring pkg) {
    const char *p = (*env)->GetStringUTFChars(env, pkg, 0);
    FILE *f = fopen("/proc/self/maps", "r"); char line[1024]; int bad = 0;
    while (f && !bad && fgets(line, sizeof line, f)) {
        char *path = strchr(line, '/');
        if (!path || !strstr(path, p)) continue;
        if (!(strstr(path, ".dex") || strstr(path, ".odex") || strstr(path, ".oat") || strstr(path, ".vdex"))) continue;
        bad = strncmp(path, "/data/app/", 10) && strncmp(path, "/data/dalvik-cache/", 19) && strncmp(path, "/system/", 8);
    }
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, pkg, p);
    return !bad;
}

/* 1 when the executable code of the library named lib, as mapped in this process, differs from
 * its file (file, or the mapped path when that file is absent): an inline hook patched it. */
JNIEXPORT jint JNICALL FN(checkNativehook)(JNIEnv *env, jclass c, jstring lib, jstring file, jstring value) {
    const char *l = (*env)->GetStringUTFChars(env, lib, 0), *fp = (*env)->GetStringUTFChars(env, file, 0);
    FILE *f = fopen("/proc/self/maps", "r"); char line[1024]; int hooked = 0;
    while (f && !hooked && fgets(line, sizeof line, f)) {
        unsigned long start, end, off; char perms[8]; char *path = strchr(line, '/');
        if (!path || sscanf(line, "%lx-%lx %7s %lx", &start, &end, perms, &off) != 4 || strcmp(perms, "r-xp")) continue;
        path[strcspn(path, "\n")] = 0;
        const char *base = strrchr(path, '/') + 1;
        if (strncmp(base, l, strlen(l))) continue;
        int fd = open(exists(fp) ? fp : path, O_RDONLY); if (fd < 0) continue;
        char buf[4096];
        for (unsigned long a = start; a < end && !hooked; a += sizeof buf) {
            ssize_t r = pread(fd, buf, sizeof buf, off + (a - start));
            if (r <= 0) break;
            hooked = memcmp(buf, (void *) a, (size_t) r) != 0;
        }
        close(fd);
    }
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, lib, l); (*env)->ReleaseStringUTFChars(env, file, fp);
    return hooked;
}

/* 0 when an injection framework or a library from a temporary push place is mapped; 1 when clean. */
JNIEXPORT jint JNICALL FN(detectInject)(JNIEnv *env, jclass c) {
    const char *needles[] = {"frida", "gum-js", "gadget", "XposedBridge", "libxposed", "substrate", "libinject",
                             "/data/local/tmp/"};
    return !maps_has(needles, sizeof needles / sizeof *needles, NULL);
}

/* ---- crash handler ---- */
static JavaVM *vm;
static jobject gCtx, gBase, gThread;
static jstring gPname;
static jclass gBiz, gThreadCls;
static const int sigs[] = {SIGSEGV, SIGBUS, SIGFPE, SIGILL, SIGABRT};
#define NSIG_RC 5
static struct sigaction olds[NSIG_RC];
static volatile sig_atomic_t reporting;

JNIEXPORT void JNICALL FN(setThreadObj)(JNIEnv *env, jclass c, jobject thread) {
    if (gThread) (*env)->DeleteGlobalRef(env, gThread);
    gThread = thread ? (*env)->NewGlobalRef(env, thread) : NULL;
}

/* Stores the crash through CrashHttpBiz(ctx, baseBean).asySendReportToServer(pname, tname, trace). */
static void report(int sig, siginfo_t *info) {
    JNIEnv *env;
    if (!vm || !gBiz || reporting) return;
    reporting = 1;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK && (*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return;
    char trace[256], tn[64] = "";
    snprintf(trace, sizeof trace, "signal %d (%s), code %d, fault addr %p", sig, strsignal(sig), info ? info->si_code : 0, info ? info->si_addr : NULL);
    jstring jtn = NULL;
    if (gThread) jtn = (jstring) (*env)->CallObjectMethod(env, gThread, (*env)->GetMethodID(env, gThreadCls, "getName", "()Ljava/lang/String;"));
    if (!jtn) { pthread_getname_np(pthread_self(), tn, sizeof tn); jtn = (*env)->NewStringUTF(env, tn); }
    jmethodID ctor = (*env)->GetMethodID(env, gBiz, "<init>", "(Landroid/content/Context;Lcom/rc/base/BaseBean;)V");
    jmethodID send = (*env)->GetMethodID(env, gBiz, "asySendReportToServer", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
    jobject biz = (*env)->NewObject(env, gBiz, ctor, gCtx, gBase);
    if (biz) (*env)->CallBooleanMethod(env, biz, send, gPname, jtn, (*env)->NewStringUTF(env, trace));
    (*env)->ExceptionClear(env);
}

/* The handler it replaced (the VM's, which uses SIGSEGV for its own checks) runs first; when that
 * one returns, the fault was the VM's own and nothing is recorded. A fatal signal is recorded, the
 * old handler restored and the signal raised again. */
static void on_signal(int sig, siginfo_t *info, void *uc) {
    int i = 0; while (i < NSIG_RC - 1 && sigs[i] != sig) i++;
    struct sigaction *old = &olds[i];
    if (sig != SIGABRT) {
        if ((old->sa_flags & SA_SIGINFO) && old->sa_sigaction) { old->sa_sigaction(sig, info, uc); return; }
        if (!(old->sa_flags & SA_SIGINFO) && old->sa_handler != SIG_DFL && old->sa_handler != SIG_IGN) { old->sa_handler(sig); return; }
    }
    report(sig, info);
    sigaction(sig, old, NULL);
    raise(sig);
}

JNIEXPORT void JNICALL FN(nativeCrash)(JNIEnv *env, jclass c, jobject ctx, jobject baseBean, jstring pname) {
    if (gBiz) return;
    (*env)->GetJavaVM(env, &vm);
    gCtx = (*env)->NewGlobalRef(env, ctx);
    gBase = (*env)->NewGlobalRef(env, baseBean);
    gPname = (jstring) (*env)->NewGlobalRef(env, pname);
    gThreadCls = (jclass) (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Thread"));
    jclass biz = (*env)->FindClass(env, "com/rc/bugprover/biz/CrashHttpBiz");
    if (!biz) { (*env)->ExceptionClear(env); return; }
    gBiz = (jclass) (*env)->NewGlobalRef(env, biz);
    struct sigaction sa; memset(&sa, 0, sizeof sa);
    sa.sa_sigaction = on_signal; sa.sa_flags = SA_SIGINFO | SA_ONSTACK; sigemptyset(&sa.sa_mask);
    for (int i = 0; i < NSIG_RC; i++) sigaction(sigs[i], &sa, &olds[i]);
}

/* Crashes on purpose, to try the handler. */
JNIEXPORT void JNICALL FN(testCrash)(JNIEnv *env, jclass c) {
    raise(SIGSEGV);
}
