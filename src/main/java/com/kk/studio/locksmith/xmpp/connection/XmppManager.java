/*
 * Manages one XMPP connection for MessageService. connect() reads the terminal ID and password
 * from local storage and submits three runnables through the service's execute, in the order
 * connect, register, login. ConnectTask creates and stores the connection, RegisterTask sends a
 * Registration IQ and handles its reply through a one-shot listener, and LoginTask logs in and
 * attaches the message listener for MessageIQ packets. A failed login either resubmits the whole
 * sequence on a 401 error or starts a ReconnectionThread, which calls connect() again after
 * growing delays. The tasks, heartbeat and disconnect paths all share the connection, username and
 * password fields.
 */
package com.kk.studio.locksmith.xmpp.connection;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import com.kk.studio.locksmith.entity.MessageIQ;
import com.kk.studio.locksmith.entity.ReplyIQ;
import com.kk.studio.locksmith.resource.GlobalConfigDocument;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.xmpp.listener.MessagePacketListener;
import com.kk.studio.locksmith.xmpp.provider.MessageIQProvider;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 管理xmpp连接的类
 *
 */
public class XmppManager implements XMPPConnection.Owner {

    // 输出标识
    private static final String TAG = "XmppManager";
    /**
     * 服务器资源名
     */
    private static final String XMPP_RESOURCE_NAME = "AndroidpnClient";
    private GlobalConfigDocument configDocument;       // 配置文件
    private AlarmManager alarm;                     // 闹钟服务
    /**
     * A ConnectTask replaces this whenever it finds no live connection; each task reads it when it
     * runs, not when it is queued.
     */
    private XMPPConnection connection;              // xmpp的connection
    private MessageService messageService;                       // 服务
    private PacketListener messagePacketListener;   // 消息包监听器
    private String password;                        // 连接xmpp服务的密码
    private String username;                        // 连接xmpp服务的用户名
    private Future<?> futureTask;                   // 任务
    private ConcurrentLinkedQueue<Runnable> taskQueue; // 任务队列

    private LocalDataStroage storage;   // 本地存储

    /**
     * Created lazily by startReconnectionThread and cleared by disconnect; LoginTask also checks
     * it to decide whether to retry.
     */
    private ReconnectionThread reconnectionThread;   // 重连线程

    /**
     * 构造函数
     */
    public XmppManager(MessageService service) {
        Debugger.printConsoleLog(TAG, "开始构建");
        this.messageService = service;
        this.alarm = (AlarmManager) messageService.getSystemService(Context.ALARM_SERVICE);
        storage = LocalDataStroage.getInstance();
        configDocument = new GlobalConfigDocument(service);

        // The listener keeps a reference back to this manager; it is attached to the connection
        // only after a successful login.
        messagePacketListener = new MessagePacketListener(this);
        taskQueue = new ConcurrentLinkedQueue<Runnable>();

    }


    // 将任务加入任务队列
    private void addTask(Runnable runnable) {
        // Submissions are serialised on the service object; where and when each runnable executes
        // is decided by the service's execute.
        synchronized (messageService) {
            messageService.execute(runnable);
        }
    }

    // 判断是否已经登录
    private boolean isAuthenticated() {
        return connection != null && connection.isConnected()
                && connection.isAuthenticated();
    }

    // 判断连接是否已经成功
    private boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    // 判断此帐号是否已经注册过
    private boolean isRegistered() {
        // Always false, so RegisterTask sends a registration request on every login sequence.
        return false;
    }

    // 提交连接服务器任务
    private void submitConnectTask() {
        Debugger.printConsoleLog(this, "submitConnectTask()...");
        addTask(new XmppManager.ConnectTask());
    }

    // 提交登陆服务器任务
    private void submitLoginTask() {
        // Read again from storage on every submission, so a changed terminal ID or password takes
        // effect at the next connect.
        this.username = storage.getTerminal(null);
        this.password = storage.getPassword("123456");

        // Without a terminal ID the service stops itself and no task is queued.
        if (username == null || username.equals("")) {
            this.messageService.stopSelf();
            return;
        }

        Debugger.printConsoleLog(this, "submitLoginTask()...");
        // submitRegisterTask queues the connect task before the register task, so the final
        // submission order is connect, register, login.
        submitRegisterTask();
        addTask(new XmppManager.LoginTask());
    }

    // 提交注册服务器任务
    private void submitRegisterTask() {
        Debugger.printConsoleLog(this, "submitRegisterTask()...");
        submitConnectTask();      // 先提交连接任务，确保连接已经建立
        addTask(new XmppManager.RegisterTask());
    }

    /**************************** 生命周期 *****************************/
    public void connect() {
        Debugger.printConsoleLog(this, "connect()...");
        submitLoginTask();
    }

    /**
     * 与服务器建立断开，如果存在重新连接的线程则停止
     */
    public void disconnect() {
        Debugger.printConsoleLog(this, "disconnect()...");
        terminatePersistentConnection();
        // Setting done lets a running reconnection thread leave at its next loop check; dropping
        // the reference makes the next startReconnectionThread build a new thread object.
        if (reconnectionThread != null) {
            reconnectionThread.setDone(true);
            reconnectionThread = null;
        }
        this.messageService.stopCheckHeartBeat();
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public Future<?> getFutureTask() {
        return futureTask;
    }

    public PacketListener getMessagePacketListener() {
        return messagePacketListener;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    /**************************** 成员方法 *****************************/

    public String getPassword() {
        return password;
    }

    public ConcurrentLinkedQueue<Runnable> getTaskQueue() {
        return taskQueue;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Resubmits the full connect, register and login sequence; LoginTask calls this when the
     * server's error message contains 401.
     */
    public void reregisterAccount() {
        submitLoginTask();
    }

    public void sendHeartBeat() {
        // 没有终端号时结束进程
        this.username = storage.getTerminal(null);
        Debugger.printConsoleLog("xmppManager 474 line");
        if (this.username != null) {
            // While disconnected the heartbeat is skipped silently and no reconnect is triggered
            // from here.
            if (connection != null && connection.isConnected()) {
                Debugger.printConsoleLog("xmppManager 477 line");
                connection.sendHeartBeat(username);
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void startReconnectionThread() {
        if (reconnectionThread == null) {
            reconnectionThread = new ReconnectionThread(this);
        }
        // Nothing is started while the network is unavailable.
        if (Utils.isNetworkAvailable(messageService)) {
            synchronized (reconnectionThread) {
                Debugger.printConsoleLog("start to reconnection...");
                // Starts only when the thread is not running and its done flag is set; the flag is
                // cleared just before start so the run loop proceeds.
                if (!reconnectionThread.isAlive()
                        && reconnectionThread.isDone()) {
                    reconnectionThread.setDaemon(true);
                    reconnectionThread.setDone(false);
                    reconnectionThread.setName("Xmpp Reconnection Thread");
                    reconnectionThread.start();
                }
            }
        }
    }

    /**
     * 与服务器断开连接。
     * 开启一个Runnable对象完成实际的断开连接操作：
     * 在connection为null或者未连接时，不作处理，
     * 否则，取消掉指定的包监听器并断开连接
     */
    public void terminatePersistentConnection() {
        Debugger.printConsoleLog(this, "terminatePersistentConnection()...");
        // The connected check runs when the task executes, not at the moment disconnect is called.
        addTask(new Runnable() {

            final XmppManager runnableXmppManager = XmppManager.this;

            public void run() {
                if (runnableXmppManager.isConnected()) {
                    Debugger.printConsoleLog(this, "terminatePersistentConnection()... run()");
                    XmppManager.this.getConnection().removePacketListener(
                            XmppManager.this.getMessagePacketListener());
                    XmppManager.this.getConnection().disconnect();
                }
            }
        });
    }

    /**************************** 成员类 *****************************/
    // 连接服务器任务类
    private class ConnectTask implements Runnable {

        final XmppManager xmppManager;

        private ConnectTask() {
            this.xmppManager = XmppManager.this;
        }

        public void run() {
            Debugger.printConsoleLog(this, "ConnectTask.run()..."
                    + GlobalConstants.getXMPP_CONNECTION_IP());
            // An existing live connection is kept; otherwise a fresh XMPPConnection replaces the
            // stored one.
            if (!xmppManager.isConnected()) {
                // 设置连接属性
                ConnectionConfiguration connConfig = new ConnectionConfiguration(
                        GlobalConstants.getXMPP_CONNECTION_IP(),
                        GlobalConstants.getXMPP_CONNECTION_PORT());
                // TLS, SASL and stream compression are all turned off for this connection.
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                connConfig.setSASLAuthenticationEnabled(false);
                connConfig.setCompressionEnabled(false);
                // 创建Connection对象
                XMPPConnection conn = new XMPPConnection(connConfig, xmppManager);
                // Stored before connecting, so even a connection that fails to connect becomes the
                // one that the status checks and the later tasks read.
                xmppManager.setConnection(conn);
                try {
                    // 建立连接
                    conn.connect();
                    // Only after a successful connect is MessageIQProvider registered for message
                    // IQ elements in the configured namespace; this lets incoming packets parse
                    // into the MessageIQ type that the login filter matches.
                    Debugger.printConsoleLog(this, "XMPP connected successfully");
                    // 注册IQ扩展处理器
                    ProviderManager.getInstance().addIQProvider(
                            "message", GlobalConstants.XMPP_MESSAGE_XMLNS,
                            new MessageIQProvider());
                    Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_CONNECT_SUCCESS);

                } catch (Exception e) {
                    // Failures are only logged here; the login call made later on this unconnected
                    // connection then fails and starts the reconnection thread.
                    Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_CONNECT_FAILED);
                    // 建立连接失败
                    Debugger.printErrorMessage(e, "XMPP connection failed", 2);
                    Debugger.printException(e);
                }
            } else {
                Debugger.printConsoleLog(this, "XMPP connected already");
            }
        }
    }

    // 登录xmpp服务器任务类
    private class LoginTask implements Runnable {

        final XmppManager xmppManager;

        // 构造函数，获取本类的xmppManager
        private LoginTask() {
            this.xmppManager = XmppManager.this;
        }

        public void run() {
            Debugger.printConsoleLog(this, "LoginTask.run()...");
            // The authenticated check only controls logging; the login call below runs in either
            // case.
            if (!xmppManager.isAuthenticated()) {
                Debugger.printConsoleLog(this, "username=" + username);
                Debugger.printConsoleLog(this, "password=******");
            }
            // 出现其他异常且没有重连线程时重新尝试登录
            while (true) {
                try {
                    // username and password are the manager's fields as they stand at run time,
                    // possibly updated by RegisterTask's reply.
                    xmppManager.getConnection().login(username, password,
                            XMPP_RESOURCE_NAME);
                    // On success the service is notified and the shared message listener is
                    // attached for MessageIQ packets only, then the task ends.
                    Debugger.printConsoleLog("登录成功!");
                    messageService.onConnectSuccessHandler();
                    // 包过滤器(传递的类型是自己自定义的实体对象)
                    PacketTypeFilter packetFilter = new PacketTypeFilter(
                            MessageIQ.class);

                    // 获取监听对象
                    PacketListener packetListener = xmppManager.getMessagePacketListener();

                    // 给connection添加监听器
                    connection.addPacketListener(packetListener, packetFilter);
                    return;

                } catch (XMPPException e) {
                    // Any XMPPException ends this task: a message containing 401 resubmits the
                    // whole sequence, and anything else hands retrying to the reconnection thread.
                    Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_LOGIN_FAILED);
                    String message = e.getMessage();

                    // 密码错误重新注册
                    if (message != null && message.contains("401")) {
                        xmppManager.reregisterAccount();
                    } else {
                        startReconnectionThread();
                        Debugger.printConsoleLog(this, "LoginTask.run()... xmpp error");
                        Debugger.printErrorMessage(e,
                                "Failed to login to xmpp server. Caused by: "
                                        + e.getMessage(), 2);
                    }
                    return;
                } catch (Exception e) {
                    Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_LOGIN_FAILED);
                    // Other failures, such as a null or unconnected connection, start the
                    // reconnection thread first.
                    startReconnectionThread();
                    Debugger.printConsoleLog(this, "LoginTask.run()... other error");
                    Debugger.printErrorMessage(e,
                            "Failed to login to xmpp server. Caused by: "
                                    + e.getMessage(), 2);

                    // startReconnectionThread has just assigned this field, so the task normally
                    // ends here, reporting success if the connection is already authenticated;
                    // login is retried only if disconnect cleared the field in the meantime.
                    if (reconnectionThread != null) {
                        if (xmppManager.isAuthenticated()) {
                            Debugger.printConsoleLog("已经登录成功！");
                            messageService.onConnectSuccessHandler();
                        }
                        return;
                    }
                }
            }
        }
    }

    // 注册任务类
    private class RegisterTask implements Runnable {

        final XmppManager xmppManager;

        // 构造函数，获取本类的xmppManager
        private RegisterTask() {
            this.xmppManager = XmppManager.this;
        }

        public void run() {
            Debugger.printConsoleLog(this, "RegisterTask.run()...");
            try {
                if (isRegistered()) {
                    Debugger.printConsoleLog(this, "Account registered already");
                    return;
                }
                // 当前账号
                final String registerUsername = username;
                // The credentials and connection are copied into finals so the reply listener
                // works with the values actually sent, even if the fields change before the reply
                // arrives.
                final String registerPassword = password;

                Registration registration = new Registration();

                // The filter matches only IQ packets that carry this registration's packet ID, so
                // the listener sees just the reply to this request.
                AndFilter packetFilter = new AndFilter(new PacketIDFilter(
                        registration.getPacketID()), new PacketTypeFilter(
                        IQ.class));

                final XMPPConnection registerConnection = connection;

                PacketListener packetListener = new PacketListener() {
                    public void processPacket(final Packet packet) {
                        // Removing itself first makes the listener handle a single reply.
                        registerConnection.removePacketListener(this);
                        ReplyIQ replyIQ = new ReplyIQ();
                        Debugger.printConsoleLog("RegisterTask.PacketListener",
                                "processPacket().....");
                        if (packet instanceof IQ) {
                            // An IQ with this ID is cast to ReplyIQ; any other packet leaves the
                            // freshly built ReplyIQ in place for the type check below.
                            replyIQ = (ReplyIQ) packet;
                            if (replyIQ.getType() == IQ.Type.ERROR
                                    || replyIQ.getType() == IQ.Type.RESULT) {
                                // Error replies are logged unless their error text contains 409,
                                // which passes quietly.
                                if (packet.getError() != null
                                        && !packet.getError().toString().contains("409")) {

                                    Debugger.printConsoleLog(this,
                                            "Unknown error while registering XMPP account! "
                                                    + packet.getError()
                                                    .getCondition());
                                }
                            }
                        }
                        // 注册成功
                        if (replyIQ.getType() == IQ.Type.RESULT) {
                            // Only a RESULT reply writes the credentials back to the manager and
                            // sets the auto-bind flag in storage.
                            xmppManager.setUsername(registerUsername);
                            xmppManager.setPassword(registerPassword);
                            storage.setXmppAutoBind(true);
                            Debugger.printConsoleLog(this, "username=" + registerUsername);
                            Debugger.printConsoleLog(this, "password=******");
                            Debugger.printConsoleLog(this, "Account registered successfully");


                        }
                    }
                };

                // The listener is registered before the packet is sent so a fast reply cannot
                // arrive unobserved.
                connection.addPacketListener(packetListener, packetFilter);

                registration.setType(IQ.Type.SET);
                registration.addAttribute("username", registerUsername);
                registration.addAttribute("password", registerPassword);
                if (!LocalDataStroage.getInstance().isServerUrlIsMain()) {
                }


                String strCpu = "LT";
                // The cpu attribute joins a fixed prefix, the CPU name and its maximum frequency
                // into one string.
                registration.addAttribute("cpu", strCpu + "_" + "名字：" + Utils.getCpuName() + "  频率：" + Utils.getMaxCpuFreq());
                registration.addAttribute("os", String.valueOf(Build.VERSION.SDK_INT));
                registration.addAttribute("model", Build.MODEL);
                // getPackageInfo can throw when the package is not found; that exception reaches
                // the catch below and is reported as a register failure.
                registration.addAttribute(
                        "version",
                        messageService.getPackageManager()
                                .getPackageInfo(
                                        messageService.getPackageName(),
                                        0).versionName);
                registration.addAttribute("type", "1");

                // Sending does not wait for the reply; the listener handles it asynchronously on
                // the connection's side.
                connection.sendPacket(registration);
                // This status is recorded when the request is sent, before the server has
                // answered.
                if (!xmppManager.isAuthenticated()) Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_REGISTER_SUCCESS);
            } catch (Exception e) {
                // Any failure, including a null connection, is logged and not rethrown.
                Debugger.printSocketConnectionInfo(GlobalConstants.SocketConnectionConstants.SOCKET_REGISTER_FAILED);
                Debugger.printErrorMessage(e, "register error", 2);
            }
        }
    }
}
