package com.neusoft.core.app;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：按 tag 注册，post 到某个 tag 的事件发给该 tag 下所有已注册的 Observable。
 * Each register gives a new subject, so one tag can have many receivers; unregister removes just
 * the one given. Events posted before register are not replayed. post may be called from any
 * thread; receivers get the event on the posting thread unless they observeOn another.
 */
public class RxBus {

    private static RxBus instance;

    private final ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<Object, List<Subject>>();

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 注册事件
     * @param tag 事件标识
     * @param clazz 事件内容的类型
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<Subject>();
            List<Subject> old = subjectMapper.putIfAbsent(tag, subjectList);
            if (old != null) {
                subjectList = old;
            }
        }
        Subject<T, T> subject = PublishSubject.<T>create().toSerialized();
        subjectList.add(subject);
        return subject;
    }

    /**
     * 取消注册，observable 为 register 返回的对象
     */
    public void unregister(Object tag, Observable observable) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            subjectList.remove(observable);
            if (subjectList.isEmpty()) {
                subjectMapper.remove(tag);
            }
        }
    }

    /**
     * 发送事件，content 可以为 null
     */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
}
