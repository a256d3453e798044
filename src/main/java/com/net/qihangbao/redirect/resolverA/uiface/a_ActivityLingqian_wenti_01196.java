/*
 * Shows a help screen of four collapsible sections: hongbao, bangka, tixian and chongzhi. onCreate
 * binds each header, its body panel and its two arrow icons, and registers click handling on the
 * headers and the return row. Each header click flips its own panel between visible and gone and
 * swaps which icon shows. The other sections are left untouched, so several can be open at once.
 * The return row closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;

public class a_ActivityLingqian_wenti_01196 extends Activity implements View.OnClickListener{
	/**
	 * Clickable section headers plus the return row; each header's id selects its branch in
	 * onClick.
	 */
	private  LinearLayout  return_linear,bangka,tixian,chongzhi,hongbao;
	/**
	 * Panels shown or hidden by their headers; their state at start comes from the layout.
	 */
	private LinearLayout tixian_v,chongzhi_v,hongbao_view,bangka_v;
	private TextView lingqian_num;
	/**
	 * For each section, the _shang icon shows while its panel is open and the _xia icon while it
	 * is closed.
	 */
	private ImageView tixian_shang,tixian_xia,
	chongzhi_shang,chongzhi_xia,hongbao_shang,hongbao_xia,
	bangka_shang,bangka_xia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wo_lingqian_wenti_01196);
		return_linear = (LinearLayout)findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		hongbao = (LinearLayout)findViewById(R.id.hongbao);
		hongbao.setOnClickListener(this);
		hongbao_view = (LinearLayout)findViewById(R.id.hongbao_view);
		hongbao_shang = (ImageView)findViewById(R.id.hongbao_shang);
		hongbao_xia = (ImageView)findViewById(R.id.hongbao_xia);	
		
		bangka = (LinearLayout)findViewById(R.id.bangka);
		bangka.setOnClickListener(this);
		bangka_v = (LinearLayout)findViewById(R.id.bangka_v);
		bangka_shang = (ImageView)findViewById(R.id.bangka_shang);
		bangka_xia = (ImageView)findViewById(R.id.bangka_xia);	
		
		tixian = (LinearLayout)findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		tixian_v = (LinearLayout)findViewById(R.id.tixian_v);
		tixian_shang = (ImageView)findViewById(R.id.tixian_shang);
		tixian_xia = (ImageView)findViewById(R.id.tixian_xia);
		
		chongzhi = (LinearLayout)findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		chongzhi_v = (LinearLayout)findViewById(R.id.chongzhi_v);
		chongzhi_shang = (ImageView)findViewById(R.id.chongzhi_shang);
		chongzhi_xia = (ImageView)findViewById(R.id.chongzhi_xia);
		tixian = (LinearLayout)findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		chongzhi = (LinearLayout)findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		
		
	}

	

	public void setColor1() {
		
		
	}

	@Override
	public void onClick(View v) {
		// Each section branch follows the same pattern on its own panel and two icons, so changing
		// one section never affects another.
		switch (v.getId()) {
		case R.id.return_linear:
			this.finish();
			break;
		case R.id.hongbao:
			// Any state other than VISIBLE, including INVISIBLE, counts as closed, so a click on
			// such a section opens it.
			if(hongbao_view.getVisibility()==LinearLayout.VISIBLE){
				hongbao_view.setVisibility(LinearLayout.GONE);
				hongbao_xia.setVisibility(ImageView.VISIBLE);
				hongbao_shang.setVisibility(ImageView.GONE);
			}else{
				hongbao_view.setVisibility(LinearLayout.VISIBLE);
				hongbao_xia.setVisibility(ImageView.GONE);
				hongbao_shang.setVisibility(ImageView.VISIBLE);
			}
		
			break;
		case R.id.bangka:
			if(bangka_v.getVisibility()==LinearLayout.VISIBLE){
				bangka_v.setVisibility(LinearLayout.GONE);
				bangka_xia.setVisibility(ImageView.VISIBLE);
				bangka_shang.setVisibility(ImageView.GONE);
			}else{
				bangka_v.setVisibility(LinearLayout.VISIBLE);
				bangka_xia.setVisibility(ImageView.GONE);
				bangka_shang.setVisibility(ImageView.VISIBLE);
			}
		
			break;
		case R.id.tixian:
			if(tixian_v.getVisibility()==LinearLayout.VISIBLE){
				tixian_v.setVisibility(LinearLayout.GONE);
				tixian_xia.setVisibility(ImageView.VISIBLE);
				tixian_shang.setVisibility(ImageView.GONE);
			}else{
				tixian_v.setVisibility(LinearLayout.VISIBLE);
				tixian_xia.setVisibility(ImageView.GONE);
				tixian_shang.setVisibility(ImageView.VISIBLE);
			}
		
			break;
		case R.id.chongzhi:
			if(chongzhi_v.getVisibility()==LinearLayout.VISIBLE){
				chongzhi_v.setVisibility(LinearLayout.GONE);
				chongzhi_xia.setVisibility(ImageView.VISIBLE);
				chongzhi_shang.setVisibility(ImageView.GONE);
			}else{
				chongzhi_v.setVisibility(LinearLayout.VISIBLE);
				chongzhi_xia.setVisibility(ImageView.GONE);
				chongzhi_shang.setVisibility(ImageView.VISIBLE);
			}
		
			break;
		default:
			break;
		}
	}
}
