/*
 * Declares small callback interfaces for actions taking zero or one argument and functions taking
 * zero, one or two arguments; only the zero-argument function may throw a checked exception.
 */
package pacific.soft.epsmobile.Buscador;

public class BDLFunctions {
    public interface IAction1<T> {
        public void Action(T t);
    }

    public interface IAction {
        public void Action();
    }

    public interface IFunc1<T, Res> {
        public Res Func(T t);
    }

    public interface IFunc2<T1, T2, Res> {
        public Res Func(T1 p1, T2 p2);
    }

    public interface IFunc<Res> {
        public Res Func() throws Exception;
    }
}
