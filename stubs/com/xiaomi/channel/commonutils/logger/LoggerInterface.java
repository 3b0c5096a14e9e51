// Stand-in for Xiaomi push's logger hook (MiPush SDK): the push service is not rebuilt here.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
