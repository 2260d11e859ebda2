/*
 * Generic callback interfaces taking zero, one or two arguments; only the no-argument IFunc may
 * throw a checked Exception.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

public class GBRFunctions {
	public interface IAction1 <T1>
	{
	void Action(T1 arg);
	}
	public interface IAction
	{
	void Action();
	}
	public interface IFunc2 <T1,T2,RES>
	{
	RES Func(T1 arg1,T2 arg2);
	}
	public interface IFunc1 <T,RES>
	{
	RES Func(T arg1);
	}
	public interface IFunc <RES>
	{
	RES Func() throws Exception;
	}
}
